/*
 * One page of RelationBean entries, plus total count and next-page flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class RelationListBean(
    val list:ArrayList<RelationBean>,
    var total:Int,
    var hasNextPage:Boolean
):Serializable
