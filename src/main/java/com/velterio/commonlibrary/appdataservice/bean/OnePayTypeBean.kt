/*
 * Pairs an integer type with a OnePayListBean; both properties are required.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class OnePayTypeBean(var type: Int, var onePayListBean: OnePayListBean)
