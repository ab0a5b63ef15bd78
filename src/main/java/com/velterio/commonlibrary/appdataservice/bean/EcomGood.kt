package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 商城->商品实体类
 */
data class EcomGood(
    val storeID: Int = 0,//店铺Id
    val goodsID: Int = 0,//商品Id
    val goodsCode: String = "",//商品编码
    val goodsName: String = "",//商场商品名称
    val goodsMainImg: String = "",//商场商品主图
    val goodsAdvertImg: String = "",//商场商品海报图片
    val price: Float = 0.0f,//售价
    val activePrice: Float = 0.0f,//活动价
    val sVipPrice: Float = 0.0f,//会员折扣价
    val freeAmount: Float = 0.0f,//购满免运费
    val dateTime: String = ""//创建时间
) : Serializable
