package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * @Description: 直播房间
 */
data class LiveBean(var id: Int = 0,
                    var type: Int = 1,
                    var name: String = "",
                    var code: String = "",
                    var imageUrl: String = "",
                    var isActive: Boolean = false,
                    var totalCount: Int = 0,
                    var userID: Int = 0,
                    var onlineCount: Int = 0,
                    var commentCount: Int = 0,
                    var praiseCount: Int = 0,
                    var liveTime: String = "",
                    var endTime: String = "",
                    var nickName: String = "",
                    var avatarUrl: String = "",
                    var createTime: String = ""): Serializable
