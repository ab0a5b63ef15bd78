/*
 * Pairs a week number and date string with a status that can be changed in place.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class SignWeek(
    val week: Int,
    val date: String,
    var status: Int
) : Serializable
