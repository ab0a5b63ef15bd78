/*
 * Holds the details of one live session in a mutable Serializable data class: counts, start and
 * end times as strings, the host and a subscription flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * All eighteen properties are non-null with no defaults, so each must be given.
 */
data class LiveInfoBean(
    var id: Int,
    var code: String,
    var name: String,
    var imageUrl: String,
    var isActive: Boolean,
    var totalCount: Int,
    var onlineCount: Int,
    var commentCount: Int,
    var praiseCount: Int,
    var liveTime: String,
    var endTime: String,
    var userID: Int,
    var nickName: String,
    var avatarUrl: String,
    var imCode: String,
    var vedioUrl: String,
    var anchorUId: String,
    var isSubscribe: Boolean
) : Serializable
