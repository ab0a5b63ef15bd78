/*
 * Serializable order line for goods, carrying purchase, spec, status and refund or exchange
 * shipping details. The id has no default, so it must be supplied.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Equality and copy depend only on id.
 */
data class GoodsList(var id:String) : Serializable{
    var goodsID = ""
    var goodsName = ""
    var payPrice = ""
    var count = ""
    var goodsImg = ""
    var isCheckItemTag = 0
    var specDetailID=""
    var specInfos=""
    var goodsMainImg=""
    var compressImg=""
    var status=0
    var isReturnGoods = false
    var refundStatus="0"
    //退货驳回理由
    var rejectRefund = ""

    var refundExpressNo=""
    var refundExpressName=""
    var refundExpressTime=""
    var exchangeExpressNo=""
    var exchangeExpressName=""
    var exchangeExpressTime=""
}
