/*
 * Mutable record of one change amount, resulting total, note and creation time.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class Integral (var userID:Int,
var changeIntegral:Int,
var nowIntegral:Int,
var id:Int,
var note:String,
var createTime:String)
