/*
 * Holds one goods entry's store, price, media, praise, label, sales, group-buy and banner data,
 * with every field defaulted so an empty instance can be built.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if the nested label, group-buy and banner types
 * are serializable too, since their values are stored in non-transient fields.
 */
data class Good(
    var id: Long = 0,
    var storeID:Long = 0,
    var no: String = "",
    var name: String = "",
    var subName: String = "",
    var mainImg: String = "",
    var price: Float = 0f,
    var ogPrice: Float = 0f,
    var isHot: Boolean = false,
    var dynamicID: Long = 0,
    var storeLogo: String = "",
    var dynamicDescribe: String = "",
    var praiseCount: Int = 0,
    var videoUrl: String = "",
    var converUrl: String = "",
    var describe: String = "",
    var isProprietary: Boolean = false,
    var isPraise: Boolean = false,
    var labels: ArrayList<GoodLbale>  = arrayListOf(),
    var count: Int = 0,
    var sellCount: Int = 0,
    var topNum: Int = 0,
    val sVipPrice: Float = 0f,
    val freeAmount: Float = 0f,
    /** 团购 */
    var groupon: Group = Group(),
    var centerBanner: ArrayList<ActivitGoods> = arrayListOf(),
) : Serializable
