/*
 * Carries a count, a main image, and mutable specs and spec details; the selection, button, take,
 * Gwj and freight fields default to true, empty, false, false and zero.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class SpecDataBean(
    val count: Int,
    val mainImg: String,
    var specs: ArrayList<Specs>,
    var specDetails: ArrayList<SpecDetail>,
    var enbaleSelectCount: Boolean = true, //是否允许选择数量
    var buttonname: String = "",
    var isTake: Boolean = false,
    var canusedGwj:Boolean = false,
    var freight:Float = 0f
) : Serializable
