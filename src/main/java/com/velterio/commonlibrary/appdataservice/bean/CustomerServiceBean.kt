/*
 * Immutable customer-service account record pairing profile fields with the same accid and
 * yunxinToken fields ConfigBean keeps.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class CustomerServiceBean(
    val id: Int,
    val nickName: String,
    val avatarUrl: String,
    val userAccount: String,
    val fullName: String,
    val yunxinToken: String,
    val accid: Int
)
