package com.velterio.commonlibrary.appdataservice.pay.base.bean

/**
 * The signed WeChat app-pay order the server returns; WxPayUtil copies it into a PayReq
 * (publicKey is the merchant/partner id). Gson can still leave a field null when the JSON lacks it.
 */
data class WxPaySignBean(
        val appId: String,
        val publicKey: String,
        val prepayId: String,
        val noncestr: String,
        val timeStamp: String,
        val paySign: String,
        val tradeNo: String
)
