/*
 * Wraps one DiscoveryData in a response envelope with status, message and log fields.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class DiscoveryDataBean (val status:Int,val message:String,val serverTime:String,
                              val code:String,val logId:String,val data:DiscoveryData
){
}
