/*
 * Serializable summary of one goods item: name, price, image and avatar.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class GoodsDes(var id:Int = 0) : Serializable{
    var goodsName = ""
    var goodsPrice = 0.0
    var goodsImageUrl = ""
    var avatarUrl = ""
}
