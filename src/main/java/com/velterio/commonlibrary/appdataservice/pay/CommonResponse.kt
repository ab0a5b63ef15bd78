/*
 * Generic wrapper holding a response's data payload, message and status code.
 */
package com.velterio.commonlibrary.appdataservice.pay

/**
 * @describe 返回数据类
 */
class CommonResponse<T> {
    var data: T? = null
    var message: String? = null
    var status: Int = 0
}
