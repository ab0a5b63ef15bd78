/*
 * Serializable goods item; only goodsID is in the constructor, so equals, hashCode and copy ignore
 * price, name and mainImg, which start at defaults.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

/**
 * 文章相关的商品列表
 */
data class ArticleGoodsList(
    var goodsID: Long
) : Serializable {
    var price: Double = 0.0
    var name: String = ""
    var mainImg: String = ""
}
