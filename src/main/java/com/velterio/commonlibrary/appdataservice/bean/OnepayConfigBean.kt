/*
 * Holds five required strings for images, descriptions, store info and background color.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class OnepayConfigBean(
        var topImg: String,
        var titleImg: String,
        var activeDesc: String,
        var storeInfo: String,
        var backgroundColor: String
)
