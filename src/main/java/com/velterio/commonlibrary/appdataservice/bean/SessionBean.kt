package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 会话信息
 */
data class SessionBean(
        val userId: Long,
        val isBindWeChat: Boolean,
        var token: String,
        val userAccount: String,
        val avatarUrl: String,
        val nickName: String,
        val fullName: String,
        var recommendCode: Int,
        var sex: Int,
        var isNewUser: Boolean,
        var refreshToken: String,
        var expireAt: Long) : Serializable
