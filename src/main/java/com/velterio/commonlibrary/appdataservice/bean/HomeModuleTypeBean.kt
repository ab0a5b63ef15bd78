/*
 * Holds one home-page module as read through Gson, where each capitalized JSON key is mapped by
 * @SerializedName onto a list field.
 */
package com.velterio.commonlibrary.appdataservice.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor; the lists start
 * empty and like starts as a new GoodsListBean.
 */
data class HomeModuleTypeBean(
        var type: Int = 0,
        @SerializedName("Hot") var hot: ArrayList<HomeHot> = ArrayList(),
        @SerializedName("Banner") var banner: ArrayList<EcommerceItemBean> = ArrayList(),
        @SerializedName("TopBanner") var topBanner: ArrayList<EcommerceItemBean> = ArrayList(),
        @SerializedName("KingKongDistrict") var kingKongDistrict: ArrayList<EcommerceItemBean> = ArrayList(),
        @SerializedName("CenterBanner") var centerBanner: ArrayList<ActivitGoods> = ArrayList(),
        @SerializedName("ExtraValueMeal") var extraValueMeal: ArrayList<ActivitGoods> = ArrayList(),
        var like: GoodsListBean = GoodsListBean()
) : Serializable
