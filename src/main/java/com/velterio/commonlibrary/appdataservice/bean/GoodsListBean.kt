/*
 * Wraps an ArrayList of Good values with a total count and a hasNextPage flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class GoodsListBean(var list: ArrayList<Good> = ArrayList(), var total: Int = 0, var hasNextPage: Boolean = false) :
    Serializable
