/*
 * Mutable address record holding contact, region and default flag. It is Serializable, so any new
 * field must be serializable too.
 */
package com.velterio.commonlibrary.appdataservice.bean

import java.io.Serializable

data class AddressBean(
    var name: String,
    var phone: String,
    var state: String,
    var city: String,
    var district: String,
    var address: String,
    var isDefault: Boolean,
    var createTime: String,
    var id: Int
) : Serializable
