/*
 * Carries one entry's goods details, payment amount, cut price, total and joined people counts,
 * taken flag and users; every property has a default, so no-argument construction works.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class OnePayBean(
        var goodsID: Int = 0,
        var goodsName: String = "",
        var goodsMainImg: String = "",
        var remark: String = "", // 备注
        var price: Float = 0f, // 支付金额
        var cutPrice: Float = 0f,
        var peopleNum: Int = 0, // 总的人数
        var joinPeopleNum: Int = 0, // 参与的人数
        var isTake: Boolean = false, // 是否被领取
        var id: Int = 0, // ID
        var users: ArrayList<User> = arrayListOf()
) : Serializable
