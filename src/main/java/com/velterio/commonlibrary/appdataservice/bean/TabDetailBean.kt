package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 某页面信息
 */
data class TabDetailBean(
    val mediaTypeNo:Int,
    val mediaTypeUrl:String,
    val mediaCoverUrl:String,
    val linkTypeNo:Int,
    val linkCont:String,
    val goodsList:ArrayList<Good>
) : Serializable
