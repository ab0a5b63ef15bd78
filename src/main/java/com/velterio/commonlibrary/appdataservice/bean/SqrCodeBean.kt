package com.velterio.commonlibrary.appdataservice.bean

/**
 * 扫码结果
 */
data class SqrCodeBean(var linkTypeNo:Int,var linkCont:String)
