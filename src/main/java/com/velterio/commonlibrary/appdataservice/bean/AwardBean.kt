/*
 * Read-only serializable holder of award, friend, help-flag, amount, integral, sign-in and consume
 * values; all eleven constructor properties take part in equals, hashCode and copy.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class AwardBean(
    val award: Float,
    val awardTypeNo: Int,
    val friendUserID: Int,
    val friendUserName: String,
    val friendAvatar: String,
    val isHelp: Boolean,
    val amount: Float,
    val integral: Int,
    val maxContinuousSignIn: Int,
    val allSignIn: Int,
    val consume: Int
) : Serializable
