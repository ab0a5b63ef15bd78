/*
 * Immutable value pair of cont and time strings, compared by content.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class Details(
    val cont: String,
    val time: String
)
