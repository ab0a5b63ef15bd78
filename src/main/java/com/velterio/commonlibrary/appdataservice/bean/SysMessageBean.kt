/*
 * One page of messages, their total count, and whether more pages follow.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class SysMessageBean(
    val list: ArrayList<MessageBean>,
    var total:Int,
    var hasNextPage:Boolean
)
