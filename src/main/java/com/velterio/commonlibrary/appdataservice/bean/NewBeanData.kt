/*
 * Wraps the list of VideoComments that NewMallDataBean carries as its data.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class NewBeanData(
    val list: ArrayList<VideoComments>

)
