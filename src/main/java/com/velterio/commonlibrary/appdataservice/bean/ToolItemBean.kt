package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 主页图标
 */
data class ToolItemBean(
    var name: String,
    var res: Int,
): Serializable
