/*
 * Same envelope as DiscoveryDataBean, but data carries a list of Data.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class DiscoveryDataBeanList (val status:Int,val message:String,val serverTime:String,val code:String,val logId:String,val data:ArrayList<Data>){
}
