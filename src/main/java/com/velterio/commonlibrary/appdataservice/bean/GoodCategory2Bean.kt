/*
 * Serializable category record: id, name, createTime and imageUrl are required, while parentID and
 * sortNo default to 0.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class GoodCategory2Bean(
    var id: Int,
    var name: String,
    var createTime: String,
    var parentID: Int = 0,
    var sortNo: Int = 0,
    var imageUrl: String,
) : Serializable
