/*
 * Serializable holder pairing a live stream's numeric id, code and anchor UID.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * No field has a default, so construction needs all three values.
 */
data class LiveIdBean(
    var liveID: Int,//直播id
    var code: String,//直播编码
    var anchorUID: String//直播主播UID
):Serializable
