/*
 * Element type of Medias.urls, and Serializable like its container.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class MediasType(
    val type: Int,                // 视频类型
    val url: String,              //视频原始链路
    val dealUrl: String       //已处理链路
) : Serializable
