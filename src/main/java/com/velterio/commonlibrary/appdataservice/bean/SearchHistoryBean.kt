/*
 * Wraps the list of saved search keywords in one object.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.util.ArrayList

data class SearchHistoryBean(
     val mHistoryKey: ArrayList<String>
) {}
