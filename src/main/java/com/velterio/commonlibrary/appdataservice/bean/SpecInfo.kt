package com.velterio.commonlibrary.appdataservice.bean

/**
 * 规格选中信息，商品数量
 */
data class SpecInfo(var isSelectOnly:Boolean=false,var goodsNum:Int=1)
