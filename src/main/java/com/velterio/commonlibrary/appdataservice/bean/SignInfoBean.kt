/*
 * Holds sign-in data: shopping money, integral totals, sign-in counts and a flag, plus week, day
 * and goods lists that start as empty mutable lists.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this bean succeeds only if every SignWeek, SignDay and SignGood element is
 * Serializable too.
 */
data class SignInfoBean(
    var signInShoppingMoney: Float,
    var integral: Float,
    var todayIntegral: Float,
    var todayAmount: Float,
    var maxContinuousSignIn: Int,
    var allSignIn: Int,
    var consume: Int,
    var isSignIn: Boolean,
    var weeks: ArrayList<SignWeek> = arrayListOf(),
    var days: ArrayList<SignDay> = arrayListOf(),
    var goodsList: ArrayList<SignGood> = arrayListOf()
) : Serializable
