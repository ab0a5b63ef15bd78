package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * tab信息类
 */
data class TabBean (
    val id:Int,
    val type:Int,
    val name:String,
    val linkUrl:String,
    var isCheck:Boolean=false
) : Serializable
