/*
 * Wraps a single BeanData in a response envelope of status, message, code and log id.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class MallDataBean(
    val status: Int, val message: String, val serverTime: String, val code: String,
    val logId: String,
    val data: BeanData

)
