/*
 * Serializable page of Collection items with a total and a next-page flag, without defaults.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class CollectionListBean (
    val list: ArrayList<Collection>,
    var total:Int,
    var hasNextPage:Boolean
) : Serializable
