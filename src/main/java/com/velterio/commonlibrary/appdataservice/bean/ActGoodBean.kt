package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Serializable, so a whole item can be put into Intent or Bundle extras.
 */
data class ActGoodBean(
    val storeID: Int,  //商铺ID
    val goodsID: Int,  //商品ID
    val goodsCode: String,  //商品编号
    val goodsName: String,  //商品名称
    val subName: String,  //商品副标题名称
    val sellCount: Int,  //已售数量
    val goodsMainImg: String,  //商品主图
    val peopleNum: Int,  //已参与人数
    val price: Float,  //原价
    val activePrice: Float,  //活动价
    val id: Int
): Serializable
