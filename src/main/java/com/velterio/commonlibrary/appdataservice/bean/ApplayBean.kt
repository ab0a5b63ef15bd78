package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

//下单商品
data class ApplayBean(
    var mData: Data,
    var mGoodsList: ArrayList<GoodsList>,
    var mUnGoodsList: ArrayList<GoodsList>
) : Serializable
