/*
 * Wraps one page of order rows with a total count and a flag for whether more pages follow.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class HotelOrderListBean(
        val list: ArrayList<HotelOrderItem>,
        var total: Int,
        var hasNextPage: Boolean
):Serializable
