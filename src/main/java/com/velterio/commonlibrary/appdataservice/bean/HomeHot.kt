package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * All three fields are required. Long, Float and String fields keep it serializable without extra
 * work.
 */
data class HomeHot(val id: Long, val price: Float, val mainImg: String) : Serializable
