/*
 * Models an Alipay payment result: a top-level resultStatus and memo, plus an optional result
 * holding the trade response and its signature. The property names keep snake_case key spellings,
 * so a parser that matches by name can fill them without annotations.
 */
package com.velterio.commonlibrary.appdataservice.pay.base.bean

data class AliPayResultBean(
        val memo: String,
        val result: ResultBean?,
        val resultStatus: String
) {
    data class ResultBean(
            val alipay_trade_app_pay_response: AlipayTradeAppPayResponseBean,
            val sign: String,
            val sign_type: String
    ) {
        data class AlipayTradeAppPayResponseBean(
                val app_id: String,
                val auth_app_id: String,
                val charset: String,
                val code: String,
                val msg: String,
                val out_trade_no: String,
                val seller_id: String,
                val timestamp: String,
                val total_amount: String,
                val trade_no: String
        )
    }
}
