/*
 * One page of activity goods, with the total count and whether another page follows.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class ActGoodsListBean(
    var list:ArrayList<ActGoodBean> = ArrayList(), //商品信息列表
    var total: Int = 0, //数据总数
    var hasNextPage: Boolean = false //是否有下一页
): Serializable
