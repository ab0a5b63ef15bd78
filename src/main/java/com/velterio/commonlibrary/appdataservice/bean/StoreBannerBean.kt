package com.velterio.commonlibrary.appdataservice.bean

/**
 * store首页banner
 */
data class StoreBannerBean(
    var linkType:Int,
    var imageUrl :String,
    var linkUrl:String,
)
