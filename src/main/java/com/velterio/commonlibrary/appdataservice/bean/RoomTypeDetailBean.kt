package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * bedTypes, windows and network each pack a comma-separated list into one string; floorRange is
 * display text like "19-29楼", not a numeric range; area is whole square metres.
 */
data class RoomTypeDetailBean(
        val id:Long,//":4163,
        val hotelID:Long,//":16,
        val name:String,//房型名称
        val code:String,//":"HCKDSFJ88",        //房型代码
        val bedCount:Int,//":22,                  //床的数量
        val bedTypes:String,//":"单人床,双人床",  //床的类型
        val area:Int,//":100,                     //面积(平方米)
        val peopleNumber:Int,//":22,             //容纳人数
        val floorRange:String,//":"19-29楼",       //楼层范围
        val windows:String,//":"大窗户,不带窗户",   //窗户描述
        val network:String,//":"WiFi,网线",        //网络描述
        val isSmokeless:Boolean,//":false,        //是否无烟房
        val isExtraBed:Boolean,// true,          //是否额外的床
        val imageUrls:ArrayList<String>,// ["/pics/abc.jpg","/pics/bbcc.jpg"],
        val description:String//房型描述
):Serializable
