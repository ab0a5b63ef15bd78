/*
 * Wraps a page of HotelItem results with a total and a next-page flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class HotelListBean constructor(
    val list: ArrayList<HotelItem>,
    var total: Int,
    var hasNextPage: Boolean
) : Serializable
