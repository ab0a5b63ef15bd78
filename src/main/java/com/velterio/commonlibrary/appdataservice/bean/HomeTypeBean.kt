/*
 * Wraps a single integer, homePageTypeNo, as an immutable value.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class HomeTypeBean (val homePageTypeNo: Int)
