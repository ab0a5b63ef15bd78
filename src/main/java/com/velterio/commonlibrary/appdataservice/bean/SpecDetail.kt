/*
 * One spec detail row: store and goods IDs, spec ID and info strings, price, pay price, count and
 * sellCount.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * All fields are val, so an updated row needs copy().
 */
data class SpecDetail(
    val storeID: Int,
    val goodsID: Int,
    val specIDs: String,
    val specInfos: String,
    val price: Float,
    val payPrice: Float,
    val count: Int,
    val sellCount: Int,
    val id: Int,
    val createTime: String
) : Serializable
