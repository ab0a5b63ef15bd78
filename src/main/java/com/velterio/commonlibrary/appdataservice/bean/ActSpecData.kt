/*
 * Describes one activity good with its original and activity prices, group-buy validity period,
 * and lists of specs and spec details.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.util.ArrayList

data class ActSpecData(
    val goodsID: Int,  //商品ID
    val goodsCode: String,  //商品编码
    val goodsName: String,  //商品名称
    val goodsMainImg: String,  //商品主图
    val peopleNum: Int,  //参与人数
    val price: Float,  //原价
    val activePrice: Float,  //活动价
    val grouponPeriod: Int,  //拼团有效期
    var specs: ArrayList<Specs>,
    val specDetails: ArrayList<SpecDetail>
)
