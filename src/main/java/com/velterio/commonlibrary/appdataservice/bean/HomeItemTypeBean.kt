package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

//首页单个Item
data class HomeItemTypeBean(
        var type: Int = 0,
        var data: HomeData = HomeData(),
        var banner: HomeData = HomeData(),
        var jptj: HomeData = HomeData(),
        var xsqg: HomeData = HomeData(),
        var like: GoodsListBean = GoodsListBean()
) : Serializable
