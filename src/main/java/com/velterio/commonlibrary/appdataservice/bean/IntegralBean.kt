/*
 * One page of Integral records with total count and next-page flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.util.ArrayList

data class IntegralBean(
    val list:ArrayList<Integral>,
    var total:Int,
    var hasNextPage:Boolean
)
