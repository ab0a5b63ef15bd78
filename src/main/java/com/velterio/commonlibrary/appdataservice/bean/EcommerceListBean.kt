/*
 * A mutable, Serializable page of e-commerce entries; the defaults give an empty list, zero total
 * and no next page.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class EcommerceListBean(
        var list: ArrayList<EcommerceItemBean> = arrayListOf(),
        var total: Int = 0,
        var hasNextPage: Boolean = false
) : Serializable
