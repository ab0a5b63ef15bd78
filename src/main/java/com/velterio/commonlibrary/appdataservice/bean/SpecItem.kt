package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 某个规格属性
 */
data class SpecItem(val id:Int,val name:String,val imageUrl:String,var isCheck:Boolean=false):Serializable
