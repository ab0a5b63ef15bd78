/*
 * Read-only status, message and integer data; unlike several sibling beans, not Serializable.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class CarNumberBean(
    val status: Int,
    val message: String,
    val data: Int
)
