package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 评论
 */
data class DiscoveryReViewData(
    val list: ArrayList<DynamicReviews>,
    val total: String,
    val hasNextPage: Boolean,
    val avatarUrl: String,
    val nickName: String,
    val sex: Int,
    val country: String,
    val province: String,
    val city: String,
    val reviewId: String
) : Serializable
