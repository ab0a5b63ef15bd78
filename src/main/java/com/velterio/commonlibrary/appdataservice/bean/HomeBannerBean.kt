/*
 * One banner item: a media type number, its URL and link content, all required.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class HomeBannerBean(val mediaTypeNo:Int,val mediaTypeUrl : String,val linkCont:String):Serializable
