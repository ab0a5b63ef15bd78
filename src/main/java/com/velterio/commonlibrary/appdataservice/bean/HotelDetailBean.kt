/*
 * Holds one hotel's full record: identity and codes, numeric type and status values, contact and
 * descriptive text, address with coordinates, room counts, starting price, tags and a media list.
 * Because it is Serializable, Java serialization also needs each Medias element to be
 * serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * No field is nullable or defaulted, so callers must supply every value; the ArrayList fields can
 * still be changed in place, since val fixes only the reference.
 */
data class HotelDetailBean(
    val id: Long,
    val name: String,
    val fullName: String,
    val code: String,
    val externalId: Long,
    val operateType: Int,
    val hotelType: Int,
    val star: Int,
    val statusNo: Int,
    val brand: String,
    val tel: String,
    val fax: String,
    val description: String,
    val logo: String,
    val mainPic: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String,
    val longitude: Double,
    val latitude: Double,
    val openTime: String,
    val isNew: Boolean,
    val serviceTags: ArrayList<String>,
    val totalRoomCount: Int,
    val surplusRoomCount: Int,
    val startPrice: Double,
    val checkInNotice: String,
    val createTime: String,
    val hotelMedias: ArrayList<Medias>,//酒店相册
) : Serializable
