/*
 * Alipay sign data, whose tradeNo is typed Any and accepts any value type.
 */
package com.velterio.commonlibrary.appdataservice.pay.base.bean

data class AliPaySignBean(
        val form: String,
        val type: String,
        val tradeNo: Any
)
