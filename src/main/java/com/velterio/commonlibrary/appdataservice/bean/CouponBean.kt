/*
 * Serializable coupon record whose read-only fields carry coupon data, while the last three vars
 * default to unselected, non-grayed display state.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Since it is a data class, equals and hashCode also compare the mutable selection fields, so
 * toggling isSelect changes equality.
 */
data class CouponBean(
    val typeNo: Int,
    val limitAccount: Float,
    val reductionAccount: Float,
    val discountRatio: Float,
    val startTime: String,
    val endTime: String,
    val getTime: String,
    val usedTime: String,
    val isUsed: Boolean,
    val storeID: Int,
    val storeName: String,
    val storeLogo: String,
    val id: Int,
    var selectStoreid :Int = -1,
    var isSelect:Boolean = false,
    var isGray:Boolean = false
) : Serializable
