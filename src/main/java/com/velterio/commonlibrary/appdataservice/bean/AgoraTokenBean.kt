/*
 * Wraps one token string. As a data class, it compares by value.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class AgoraTokenBean(
    var token : String
)
