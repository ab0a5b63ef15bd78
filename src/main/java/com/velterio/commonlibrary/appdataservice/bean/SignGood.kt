package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 *
 * @param goodsID 商品ID
 * @param goodsMainImg 图片
 * @param goodsName 商品名称
 * @param goodsSubName 商品副名称
 * @param price 原价
 * @param sVipPrice s金额
 * @param signInPrice 签到金额
 * @param needSignInDay 天数
 */
data class SignGood(
    val goodsID: Int,
    val goodsMainImg: String,
    val goodsName: String,
    val goodsSubName: String,
    val price: Float,
    val sVipPrice: Float,
    val signInPrice: Float,
    val needSignInDay: Float,
    val isOpen: Boolean
) : Serializable
