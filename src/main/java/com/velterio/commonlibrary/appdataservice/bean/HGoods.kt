/*
 * One goods entry with text, images, a link and three Float amounts; every field is required, and
 * each type already serializes as is.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class HGoods(
    val subName: String,
    val image: String,
    val showImage: String,
    val desc: String,
    val linkTypeNo: Int,
    val linkCont: String,
    val price: Float,
    val sVipPrice: Float,
    val freeAmount: Float,
    val isProprietary: Boolean
) : Serializable
