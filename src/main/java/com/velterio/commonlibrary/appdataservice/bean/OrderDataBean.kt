/*
 * Holds status, message, server time, code, log ID and a Data payload, all read-only.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class OrderDataBean(
        val status: Int,
        val message: String,
        val serverTime: String,
        val code: String,
        val logId: String,
        val data: Data
)
