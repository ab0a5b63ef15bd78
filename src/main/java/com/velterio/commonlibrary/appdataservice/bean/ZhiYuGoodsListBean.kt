package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 智语列表
 */
data class ZhiYuGoodsListBean(
    var list:ArrayList<ZhiYuGood>  = arrayListOf(),
    var total:Int = 0,
    var hasNextPage :Boolean = false// 是否有下一页
):Serializable
