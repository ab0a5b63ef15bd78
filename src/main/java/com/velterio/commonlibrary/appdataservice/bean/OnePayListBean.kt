/*
 * Holds one page of OnePayBean entries, a total count and a next-page flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class OnePayListBean(
        var list: ArrayList<OnePayBean> = arrayListOf(),
        var total: Int = 0,
        var hasNextPage: Boolean = false
) : Serializable
