package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * @desc 商品标签
 */
data class GoodLbale(var name: String, var frontColor: String) : Serializable
