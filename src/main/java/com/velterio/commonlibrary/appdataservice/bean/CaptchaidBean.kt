/*
 * Mutable holder for three required, non-null strings.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class CaptchaidBean(
    var captchaId: String,
    var encryptKey: String,
    var iv: String
) {

}
