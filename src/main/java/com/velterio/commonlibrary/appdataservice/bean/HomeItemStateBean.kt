package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 首页入口显示的model
 * @param name String 名称
 * @param code String 值
 * @param isShow Boolean 是否显示
 */
data class HomeItemStateBean(
    val  name: String,
    val  code: String,
    val isShow:Boolean) : Serializable
