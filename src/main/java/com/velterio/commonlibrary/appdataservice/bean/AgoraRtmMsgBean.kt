/*
 * Mutable message record. Unlike the address bean, it is not Serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class AgoraRtmMsgBean(
    var id: Int,
    var name: String,
    var message: String,
    var count: Int,
    var type: Int,
    var avatarUrl: String
)
