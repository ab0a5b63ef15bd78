/*
 * Holds one GroupItem's goods, price, user and time fields plus its users list, all with defaults,
 * as a Serializable value.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * The fields are val and cannot be reassigned, but the users ArrayList can still be changed in
 * place. storeID is the only Long id.
 */
data class GroupItem(
        val id: Int = 0,
        val statusNo: Int = 0,
        val storeID: Long = 0,
        val goodsID: Int = 0,
        val goodsCode: String = "",
        val goodsName: String = "",
        val goodsMainImg: String = "",
        val peopleNum: Int = 0,
        val payPeopleNum: Int = 0,
        val price: Float = 0F,
        val activePrice: Float = 0F,
        val userID: Int = 0,
        val avatarUrl: String = "",
        val endTime: String = "",
        val createTime: String = "",
        val nickName: String = "",
        val users: ArrayList<User> = ArrayList()) : Serializable {
}
