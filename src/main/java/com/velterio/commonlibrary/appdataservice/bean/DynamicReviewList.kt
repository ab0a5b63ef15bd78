package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 首页(发现)列表评论集合
 */
data class DynamicReviewList(
    var nickName: String,
    var cont: String,
    var id: Int,
    var userID: Long
) : Serializable
