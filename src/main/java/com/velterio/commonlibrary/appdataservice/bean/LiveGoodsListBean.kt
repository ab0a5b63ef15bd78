package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 直播获取商品列表实体类
 */
data class LiveGoodsListBean(
    var list: ArrayList<LiveGood> = ArrayList(),
    var total: Int=0,
    var hasNextPage: Boolean=false
):Serializable
