package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Every property has a default, so constructing with no arguments yields empty lists and an empty
 * GoodsListBean, never nulls.
 */
data class HomeModuleTypeBean(
        var type: Int = 0,
        var Hot: ArrayList<HomeHot> = ArrayList(),
        var Banner: ArrayList<EcommerceItemBean> = ArrayList(),
        var TopBanner: ArrayList<EcommerceItemBean> = ArrayList(),
        var KingKongDistrict: ArrayList<EcommerceItemBean> = ArrayList(),
        var CenterBanner: ArrayList<ActivitGoods> = ArrayList(),
        var ExtraValueMeal: ArrayList<ActivitGoods> = ArrayList(),
        var like: GoodsListBean = GoodsListBean()
) : Serializable
