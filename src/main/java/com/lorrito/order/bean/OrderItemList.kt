package com.lorrito.order.bean

import java.io.Serializable

/*订单列表数据产品*/
data class OrderItemList(
    val orderImg: String,
    val orderTitle: String,
    val orderDes: String,
    val orderSinglePrice: String,
    val orderCount: String
) :Serializable
