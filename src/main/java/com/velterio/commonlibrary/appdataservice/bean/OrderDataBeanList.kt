/*
 * Holds a server response envelope: status, message and tracing fields, plus a mutable list of
 * Data records.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.util.ArrayList

data class OrderDataBeanList(
    val status: Int,
    val message: String,
    val serverTime: String,
    val code: String,
    val logId: String,
    val data: ArrayList<Data>
)
