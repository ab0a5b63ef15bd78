/*
 * Combines adverts, an EcomModule and an HDateDetail; the defaults let HomeData() build an empty
 * object with no null fields.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class HomeData(
    val code: String = "",
    val advert: ArrayList<EcommerceItemBean> = arrayListOf(),
    val activeDetail: EcomModule = EcomModule(),
    val dataDetail: HDateDetail = HDateDetail()
) : Serializable
