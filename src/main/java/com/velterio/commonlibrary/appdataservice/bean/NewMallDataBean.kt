/*
 * Response wrapper like MallDataStrBean, but data is a NewBeanData object.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class NewMallDataBean(
    val status: Int,
    val message: String,
    val serverTime: String,
    val code: String,
    val logId: String,
    val data: NewBeanData
) {
}
