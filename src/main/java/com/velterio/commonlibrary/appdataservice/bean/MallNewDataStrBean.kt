/*
 * Has the same response fields as MallDataStrBean, but data is a single string.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class MallNewDataStrBean(
    val status: Int,
    val message: String,
    val serverTime: String,
    val code: String,
    val logId: String,
    val data: String
) {
}
