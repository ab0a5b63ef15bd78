/*
 * Has the same envelope as MallDataBean, but data is a list of BeanData, and no property has a
 * default.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.util.ArrayList

data class MallDataBeanList(
    val status: Int, val message: String, val serverTime: String, val code: String,
    val logId: String,
    val data: ArrayList<BeanData>

)
