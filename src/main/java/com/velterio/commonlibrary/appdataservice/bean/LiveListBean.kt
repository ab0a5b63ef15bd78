/*
 * Holds one page of live entries; calling it with no arguments gives an empty last page.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

data class LiveListBean(var list: ArrayList<LiveBean> = arrayListOf(), var total:Int = 0,var hasNextPage:Boolean = false): Serializable {
}
