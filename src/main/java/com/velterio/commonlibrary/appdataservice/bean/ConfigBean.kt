/*
 * Mutable settings holder whose defaults describe a fresh install: every first-run flag and push
 * on, logged out, accid zero.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class ConfigBean(
    var isFirstInit:Boolean = true,
    var isFirstVideoShow:Boolean = true,
    var isFirstGuide:Boolean = true,
    var isOpenPush:Boolean = true,
    var isLogin:Boolean = false,
    var accid:Int = 0,
    var yunxinToken:String = ""
)
