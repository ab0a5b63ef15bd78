package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Prices are Float, so values like 20.40 are held only approximately; imageUris samples are
 * relative paths.
 */
data class RoomTypeBean(
        val roomTypeCode:String,//": "MAGIC-00100", ,房型代码
        val roomTypeName:String,//": "应季推荐韩式房", ,房型名称
        val bedType:String,//": "大床", ,床型
        val description:String,//": "房内均为精装修设施，环境优越，感受最大的舒适", ,房型描述
        val attribute:String,//": "无早,有窗户,禁烟", ,房型属性
        val imageUris:ArrayList<String>, //": ["/yxroom/images/room/magic/001.jpeg",..], ,房型图片
        val roomCount:Int, //: 10 ,此房型可订的房间数
        val orignPrice:Float,  // 21.00 ,原价
        val actualPrice:Float //  20.40 ,当前价
):Serializable
