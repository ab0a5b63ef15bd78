/*
 * A mutable pair of a Long store ID and a Float freight; unlike the other beans here, it is not
 * Serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class FreightBean(var storeID: Long, var freight: Float)
