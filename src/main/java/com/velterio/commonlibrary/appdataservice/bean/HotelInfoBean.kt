/*
 * Holds a hotel's summary: id, names, logo, address parts, phone and coordinates, a subset of
 * HotelDetailBean's fields.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class HotelInfoBean(
    val id: Long,
    val name: String,
    val fullName: String,
    val logo: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String,
    val tel: String,
    val longitude: Double,
    val latitude: Double
) : Serializable
