package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 直播获取商品列表实体类
 */
data class LiveGood(
    var id: Long=0,//商品id
    var storeID: Int=0,//门店Id
    var code: String="",//商品编码
    var name: String="",//商品名称
    var mainImg: String="",//商品图片
    var price: Float=0f,//商品金额
    var activePrice: Float=0f,//商品活动金额
    var isOnShelf: Boolean=false,//是否上架
    var isSeckill: Boolean=false,//是否限时活动
    var isOffSell: Boolean=false,
    var sellCount: Int=0//销售量
):Serializable
