/*
 * Holds a token's update and expiry times as unparsed strings; Serializable, so it can be passed
 * between components.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class TokenReflashBean (
    var updateTime: String,
    var expireTime: String
):Serializable
