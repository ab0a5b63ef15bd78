package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 商城->积分兑换券实体类
 */
data class EcomActive(
    val name: String = "",//名称
    val count: Int = 0,//数量
    val typeNo: Int = 0,//类型
    val limitAccount: Int = 0,//满额
    val reductionAccount: Int = 0,//减额
    val discountRatio: Int = 0,//折扣值
    val image: String = "",//海报图片
    val startTime: String = "",//优惠券开始时间
    val endTime: String = "",//优惠券结束时间
    val lineDescFirst: String = "",//多行文章描述1
    val lineDescSecond: String = "",//多行文章描述2
    val lineDescThird: String = "",//多行文章描述3
    val linkUrl: String = ""//链接地址
) : Serializable
