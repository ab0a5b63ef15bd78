/*
 * Immutable data holder for one order: its code, state, price text and item list.
 */
package com.lorrito.order.bean

import java.util.ArrayList

data class orderItemBean(
    val orderCode: String,
    val orderState: Int,
    val orderPrice: String,
    val orderItemList: ArrayList<OrderItemList>)
{

}
