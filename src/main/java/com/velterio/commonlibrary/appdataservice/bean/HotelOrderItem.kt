/*
 * Holds one order's summary row as a serializable value, naming the hotel directly instead of
 * nesting its details.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Every field here is val, so a changed status needs a new instance, for example through copy().
 */
data class HotelOrderItem(
        val hotelID: Long,
        val hotelName: String,
        val hotelFullName: String,
        val orderNo: String,
        val statusNo: Int,
        val estimatedArriveTime: String,
        val estimatedLeaveTime: String,
        //实际支付金额
        val account: Float,
        //房费
        val roomPrice: Float,
        val roomCount:Int,
        val roomTypeCode: String,
        val roomTypeName: String,
        val createTime: String,
        val id: Int
        ):Serializable
