/*
 * Holds the base details of a hotel room order.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Every property has a default, so a no-argument construction gives zero numbers, empty strings
 * and an empty banner list.
 */
data class HotelOrderBaseInfo(
    var id: Long = 0,
    var banner: ArrayList<String> = ArrayList(),
    var hotelname: String = "",
    var roomtype: String = "",
    var code: String = "",
    var startDate: String = "",
    var endDate: String = "",
    var start: String = "",
    var end: String = "",
    var attribute: String = "",
    var days: Int = 0,
    var price: Float = 0f, var roomLeft: Int = 0
) : Serializable
