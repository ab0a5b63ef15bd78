package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 首页链接模块实体类
 */
data class EcomModule(
    val id: Int = 0,//主键Id
    val code: String = "",//编码
    val name: String = "",//名称
    val subName: String = "",//副标题
    val image: String = "",//海报图片
    val desc: String = "",//描述
    val linkTypeNo: Int = 0,//链接类型
    val linkCont: String = "",//链接内容
    val showImage: String = "",//展示图片
    val goods: EcomGood = EcomGood(),//商品
    val active: EcomActive = EcomActive()//积分兑换券
) : Serializable
