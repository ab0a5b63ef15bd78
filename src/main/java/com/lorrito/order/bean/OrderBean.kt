package com.lorrito.order.bean

/**
 * 订单
 */
data class OrderBean(val code: Int, val msg: String,val data:ArrayList<orderItemBean>)
