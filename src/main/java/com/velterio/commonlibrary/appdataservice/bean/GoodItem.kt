/*
 * Holds one shopping-cart entry as a Serializable record: store, goods, spec, price and display
 * fields, plus UI selection flags.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Every field has a default, so it can be built with no arguments. Generated equality covers all
 * fields, including ischeck and isManage.
 */
data class GoodItem(
    var storeID: Long = 0,//店铺Id
    var goodsID: Long = 0,//商品id
    var count: Int = 0,//加入购物车数量
    var specDetailID: Long = 0,
    var goodsName: String = "",
    var mainImg: String = "",
    var inventoryCount: Int = 0,
    var liveID: Int = -1,
    var lotteryID: Int = 0,
    var specDetailInfos: String = "",
    var price: Float = 0f,
    var payPrice: Float = 0f,
    var offShelf: Boolean = true,
    var status: Int = 1,
    var storeName: String = "",
    var storeLogo: String = "",
    var createTime: String = "",
    var id: Long = 0L,
    var ischeck: Boolean = false,//被选中
    var isManage: Boolean = false//管理中

) : Serializable
