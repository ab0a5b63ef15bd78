/*
 * Pairs an ArrayList of GroupItem values with a total count and a hasNextPage flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * Unlike GoodsListBean, these fields are val and cannot be reassigned.
 */
data class GroupsListBean(
        val list: ArrayList<GroupItem> = ArrayList(),
        val total: Int = 0,
        val hasNextPage: Boolean = false) : Serializable {
}
