/*
 * Serializable record of two Long ids, three strings, two Float prices, an offShelf flag and an
 * Int status, all mutable.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class Collection (
    var id:Long,
    var storeID:Long,
    var no :String,
    var name :String,
    var mainImg :String,
    var price:Float,
    var ogPrice:Float,
    var offShelf:Boolean,
    var status:Int


) : Serializable
