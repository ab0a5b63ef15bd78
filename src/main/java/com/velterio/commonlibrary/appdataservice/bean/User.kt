package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 用户个人信息
 */
data class User(
    var userID: Int,
    var avatarUrl: String,
    var nickName: String
):Serializable
