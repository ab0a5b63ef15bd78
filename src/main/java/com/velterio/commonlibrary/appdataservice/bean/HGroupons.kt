/*
 * One groupon entry holding goodsID, with endTime kept as a String and four Float amounts, all
 * required.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class HGroupons(
    val goodsMainImg: String,
    val goodsName: String,
    val endTime: String,
    val goodsID: Int,
    val price: Float,
    val groupPrice: Float,
    val sVipPrice: Float,
    val freeAmount: Float,
    val isProprietary: Boolean
) : Serializable {
}
