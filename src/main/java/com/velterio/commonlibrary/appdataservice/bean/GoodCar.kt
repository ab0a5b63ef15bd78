/*
 * Groups goods for one store with their count, freight, coupons, remark and an ischeck flag; every
 * field has a default, so an empty instance can be built.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Java serialization of this object also needs every GoodItem and CouponBean in the lists to be
 * Serializable.
 */
data class GoodCar(
    val goodsList: ArrayList<GoodItem> = arrayListOf(),
    var goodsCount: Int = 0,
    var goodsFreight: Float = 0f,
    var storeName: String = "",
    var storeLogo: String = "",
    var storeID: Long = 0,
    var ischeck: Boolean = false,
    var couponidList: ArrayList<CouponBean> = arrayListOf(),
    var couponNum: Int = 0,
    var remark: String = "",
    var couponPrice: Float = 0.0f,
) : Serializable
