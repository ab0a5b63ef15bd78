/*
 * Holds one immutable, Serializable e-commerce entry; every field is required and non-null, with
 * no defaults.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class EcommerceItemBean(
    val id: Int,
    val mediaTypeNo: Int,
    val linkTypeNo: Int,
    val mediaTypeUrl: String,
    val mediaCoverUrl: String,
    val linkCont: String,
    val name: String
) : Serializable
