/*
 * Serializable page of ActivitGoods whose defaults allow building it empty: no items, zero total,
 * no next page.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class ComboListBean (
     var list: ArrayList<ActivitGoods> = arrayListOf(),
     var total: Int = 0,
     var hasNextPage:Boolean = false
) : Serializable
