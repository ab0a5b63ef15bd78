/*
 * Unread state made of a mutable ecommerce count and a read-only unread flag.
 */
package com.velterio.commonlibrary.appdataservice.bean

data class MessageUnReadBean(
    var ecommerceCount: Int,
    val isHasUnReadInfo: Boolean
) {

}
