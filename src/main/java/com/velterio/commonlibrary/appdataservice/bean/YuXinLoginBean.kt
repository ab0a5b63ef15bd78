/*
 * Immutable login data with an integer accid, an icon string and a yunxintoken string; unlike its
 * sibling beans, it is not Serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class YuXinLoginBean(
    val accid: Int,
    val icon: String,
    val yunxintoken: String
)
