package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 订单列表类
 */
data class dataList (
    val storeId:String,
    val storeName:String,
    val storeLogo:String,
    val orderNo:String,
    val status:String,
    val totalPrice:String,
    val goodsList:ArrayList<GoodsList>,
    val id:String,
    val payPrice:String,
    val grouponID:Int,
    //是否团购
    val isGroupon:Boolean,
    //是不是需要提货,true:需要提货,false:不需要提货
    val isTake:Boolean,
    val createTime:String
):Serializable
