/*
 * Groups an order's payment fields, including a signature and its type, into one immutable value
 * that Java serialization can write.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class OrderPayBean(
    val appId: String,
    val publicKey: String,
    val timeStamp: Int,
    val prepayId: String,
    val noncestr: String,
    val signType: String,
    val paySign: String,
    val tradeNo: String,
    val form: String
) : Serializable
