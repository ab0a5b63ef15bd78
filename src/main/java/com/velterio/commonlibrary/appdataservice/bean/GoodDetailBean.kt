package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Goes through Java serialization: every field's object, nested Specs, SpecDetail, Group and
 * Seckill included, must be Serializable or writing throws NotSerializableException. copy() shares
 * the same ArrayLists.
 */
data class GoodDetailBean(
    val storeID: Long,//商家编号
    val storeUserID: Int,//商家用户id
    val id: Long,//商品ID
    var no: String,//商品编码
    var storeLogo: String,//店铺logo
    var name: String,//商品名
    var storeName: String,//商家名称
    var mainImg: String,//商品主图
    var carouselmg: ArrayList<String>,//轮播图片
    var videoUrl: String,//视频播放地址
    var describe: String,//商品描述
    var isOnShelf: Boolean,//是否上架
    var onShelfTime: String,//上架时间
    var price: Float,//原价
    var payPrice: Float,//商品现价
    var grouponPrice: Float,//拼团价
    var peopleNum: Int,//购买所需人数
    var sellCount: Int,//销量
    var count: Int,//库存
    var weight: Int,//商品重量
    var isCollected: Boolean,//是否收藏
    var freightCont: String,//快递费用说明
    var createTime: String,//商品创建时间
    var labels: ArrayList<String>,
    var specs: ArrayList<Specs>,
    var specDetails: ArrayList<SpecDetail>,
    var groupon: ArrayList<Group>,
    var seckill: Seckill
) : Serializable
