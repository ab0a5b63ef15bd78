/*
 * Dispatches a payment by type string. Each entry point builds the order observable with
 * RemoteData.createOrder and hands it, with the activity and listener, to the matching payment
 * helper. The entry points differ only in the activity type they accept.
 */
package com.velterio.commonlibrary.appdataservice.pay.base

import androidx.appcompat.app.AppCompatActivity
import app.base2.BaseActivity
import app.base.mvvm.MvvmActivity
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.RemoteData

class PayUtil {

    companion object {

        fun pay(type: String, url: String, params: HashMap<String, Any>, activity: BaseActivity, payListener: PayListener,flag:Boolean) {
            val orderStringResponse = RemoteData.createOrder(url, type, params)
            // "WeChatAppPay", "AliAppPay" and "Balance" are matched exactly. Any other type builds
            // the observable but passes it nowhere, so payListener gets no callback.
            when (type) {
                "WeChatAppPay" -> WxPayUtil.pay(orderStringResponse, activity, payListener)


                "AliAppPay" -> AliPayUtil.pay(orderStringResponse, activity, payListener)
                "Balance" -> BalancePayUtil.pay(orderStringResponse, activity, payListener)
            }
        }

        /**
         * Uses the same dispatch as pay, for any AppCompatActivity.
         */
        fun pays(type: String, url: String, params: HashMap<String, Any>, activity: AppCompatActivity, payListener: PayListener,flag:Boolean) {
            val orderStringResponse = RemoteData.createOrder(url, type, params)
            when (type) {
                "WeChatAppPay" -> WxPayUtil.pay(orderStringResponse, activity, payListener)


                "AliAppPay" -> AliPayUtil.pay(orderStringResponse, activity, payListener)
                "Balance" -> BalancePayUtil.pay(orderStringResponse, activity, payListener)
            }
        }
        /**
         * This overload is chosen when the caller passes an MvvmActivity. Its branches match the
         * other entry points.
         */
        fun pay(type: String, url: String, params: HashMap<String, Any>, activity: MvvmActivity, payListener: PayListener,flag:Boolean) {
            val orderStringResponse = RemoteData.createOrder(url, type, params)
            when (type) {
                "WeChatAppPay" -> WxPayUtil.pay(orderStringResponse, activity, payListener)


                "AliAppPay" -> AliPayUtil.pay(orderStringResponse, activity, payListener)
                "Balance" -> BalancePayUtil.pay(orderStringResponse, activity, payListener)
            }
        }
    }
}
