/*
 * Holds one hotel order's full record, with its hotel nested as a HotelInfoBean; serializing it
 * also writes that nested bean, so HotelInfoBean must be Serializable too.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Only statusNo is var, so an order's status can be changed in place while every other field stays
 * fixed.
 */
data class HotelOrderDetailBean(
        val hotelID: Long,
        val id: Long,
        val orderNo: String,
        var statusNo: Int,
        val estimatedArriveTime: String,
        val estimatedLeaveTime: String,
        val actualArriveTime: String,
        val account: Float,
        val roomPrice: Float,
        val roomCount: Int,
        val roomTypeCode: String,
        val roomTypeName: String,
        val liaisonName: String,
        val liaisonTel: String,
        val remark: String,
        val createTime: String,
        val hotelInfo: HotelInfoBean
        ) :Serializable
