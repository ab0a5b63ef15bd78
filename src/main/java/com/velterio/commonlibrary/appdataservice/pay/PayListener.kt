/*
 * Callbacks reporting a payment's success, failure message, or thrown error.
 */
package com.velterio.commonlibrary.appdataservice.pay

interface PayListener {
    fun onPaySucess(msg: String)

    fun onPayFailed(msg: String)

    fun onPayError(msg: Throwable)
}
