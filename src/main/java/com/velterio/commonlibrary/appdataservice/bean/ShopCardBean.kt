package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 购物车
 */
data class ShopCardBean(
        val shoppingAmount: Float,
        val description: String,
        val buttonDes: String,
        val memberDes: String,
        var userShopCartList: ArrayList<ShopCardItem>
) : Serializable
