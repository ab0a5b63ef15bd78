/*
 * Response wrapper whose data payload is a list of plain strings.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class MallDataStrBean(
    val status: Int,
    val message: String,
    val serverTime: String,
    val code: String,
    val logId: String,
    val data: ArrayList<String>
) {
}
