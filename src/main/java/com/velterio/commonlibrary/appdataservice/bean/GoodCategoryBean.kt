/*
 * Serializable category record that nests GoodCategory2Bean children and adds defaulted ischeck
 * and pos fields.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class GoodCategoryBean(
    var id: Int,
    var name: String,
    var createTime: String,
    var ischeck: Boolean = false,
    var parentID: Int = 0,
    var sortNo: Int = 0,
    var imageUrl: String,
    var children: ArrayList<GoodCategory2Bean> = arrayListOf(),
    var pos: Int = 0
) : Serializable
