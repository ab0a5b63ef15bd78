/*
 * Bundles an id, text fields and an image with lists of HGoods and HGroupons; all-default fields
 * let HomeData build an empty one.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class HDateDetail(
    val id: Int = 0,
    val code: String = "",
    val name: String = "",
    val subName: String = "",
    val image: String = "",
    val goods: ArrayList<HGoods> = arrayListOf(),
    val groupons: ArrayList<HGroupons> = arrayListOf()
) : Serializable
