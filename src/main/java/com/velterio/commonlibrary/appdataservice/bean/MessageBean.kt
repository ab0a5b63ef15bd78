/*
 * One message record whose fields can all be reassigned after construction.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class MessageBean(
    var userID: Int,

    var isRead: Boolean,

    var cont: String,

    var id: Int,

    var createTime:String
) {
}
