package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

/**
 *
 * @param storeID 商家ID
 * @param goodsID 商品ID
 * @param goodsCode 商品编码
 * @param goodsName 商品名称
 * @param goodsMainImg 主图
 * @param carouseImg 轮播图
 * @param videoUrl 视频
 * @param describe 描述
 * @param isBuyed 是否购买
 * @param price 价格
 * @param activePrice 价格（划线）
 * @param payPrice 价格（已购）
 * @param sellCount 已售数量
 * @param count 库存数量
 * @param freightCont 运费
 * @param createTime 创建时间
 * @param labels 标签合集
 * @param specs specs
 * @param specDetails specDetails
 */
data class SignGoodDetailBean(

    val storeID: Int,
    val goodsID: Int,
    var goodsCode: String,
    var goodsName: String,
    var goodsMainImg: String,
    var carouseImg: ArrayList<String>,
    var videoUrl: String,
    var describe: String,
    var isBuyed: Boolean,
    var price: Float,
    var payPrice: Float,
    var activePrice: Float,
    var sellCount: Int,

    var count: Int,
    var freightCont: String,
    var createTime: String,
    var labels: ArrayList<String>,
    var specs: ArrayList<Specs>,
    var specDetails: ArrayList<SpecDetail>

) : Serializable
