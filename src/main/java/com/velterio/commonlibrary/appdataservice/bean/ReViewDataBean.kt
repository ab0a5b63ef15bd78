/*
 * Wraps one review response: status, message, server time, codes and payload.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class ReViewDataBean(
    val status: Int,
    val message: String,
    val serverTime: String,
    val code: String,
    val logId: String,
    val data: DiscoveryReViewData
)
