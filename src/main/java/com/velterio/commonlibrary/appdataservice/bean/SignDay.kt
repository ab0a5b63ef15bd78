/*
 * Holds one serializable sign-in day, where only status can change after construction.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class SignDay(
        val day: Int,
        val date: String,
        var status: Int) : Serializable
