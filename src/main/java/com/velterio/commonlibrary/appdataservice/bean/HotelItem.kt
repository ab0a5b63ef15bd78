/*
 * Holds one hotel's summary fields as a mutable, Serializable data class.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Equality and hashCode compare all nine properties.
 */
data class HotelItem(
    var id: Long,
    var code: String,
    var name: String,
    var fullName: String,
    var mainPic: String,
    var district: String,
    var address: String,
    var startPrice: Float,
    var distance: Float
) : Serializable
