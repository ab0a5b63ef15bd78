package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Serializable so it can travel in an Intent or Bundle. Every field is a String or primitive,
 * which keeps that working.
 */
data class ActivitGoods(
        val storeID: Int,// 店铺ID
        val goodsID: Long, // 商品ID
        val goodsCode: String, // 商品代码
        val goodsName: String,// 商品名称
        val goodsMainImg: String,// 商品主图
        val goodsAdvertImg: String,// 商品广告图
        val goodsSubName: String,// 商品副标题
        val moduleGoodsImg: String,// 活动方块图
        val dateTime: String,// 活动开始时间
        val code: String,// 活动启动配置
        val price: Float,// 商品价格
        val sVipPrice: Float,// VIP价格
        val freeAmount: Float,// 包邮金额
        val activePrice: Float// 活动价格
) : Serializable
