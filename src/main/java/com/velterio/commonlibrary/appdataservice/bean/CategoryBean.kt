/*
 * Category record whose six vals are fixed while isSelect and Position remain mutable.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class CategoryBean(
    val Desc: String,
    val Id: Int,
    val IsStart: Boolean,
    val Name: String,
    val ParentId: Int,
    val SortId: Int,
    var isSelect: Boolean,
    var Position: Int
)
