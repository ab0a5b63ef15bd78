/*
 * Holds one serializable cart entry, and every field has a default, so it can be built with no
 * arguments.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Only isSelect and isMore can change after construction; every other field stays fixed.
 */
data class ShopCardItem(
        val id: Int = 0,
        val levelID: Int = 0,
        val name: String = "",
        val originalPrice: Float = 0f,
        val discountPrice: Float = 0f,
        val discountType: String = "",
        val topic: String = "",
        val description: String = "",
        val isShow: Boolean = false,
        var isSelect: Boolean = false,
        var isMore: Boolean = false) : Serializable
