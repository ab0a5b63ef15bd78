/*
 * Places an Alipay payment for an order request and reports the outcome to a PayListener. The
 * response body is parsed into a CommonResponse carrying the signed form. A filter settles the
 * cases that need no Alipay call. PayTask then runs the payment with that form, and its
 * semicolon-separated result string is parsed into an AliPayResultBean. The work runs on
 * Schedulers.io(), and the result is delivered on the main thread, where resultStatus picks the
 * listener callback.
 */
package com.velterio.commonlibrary.appdataservice.pay.base

import android.app.Activity
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velterio.commonlibrary.appdataservice.pay.CommonResponse
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.bean.AliPayResultBean
import com.velterio.commonlibrary.appdataservice.pay.base.bean.AliPaySignBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class AliPayUtil {

    companion object {

        /**
         * 取出 "key={...}" 中花括号内的值
         */
        internal fun gatValue(content: String, key: String): String {
            // Returns the text between "key={" and the last "}". For "memo={abc}" with key "memo",
            // the start is 0 + 6 and the end is 9, giving "abc". Taking the last brace keeps
            // nested JSON braces inside the value. A missing "}" makes substring throw, which
            // reaches onError and then payListener.onPayError.
            val key1 = "$key={"
            return content.substring(content.indexOf(key1) + key1.length, content.lastIndexOf("}"))
        }

        /**
         * 阿里支付
         */
        internal fun pay(orderObservable: Observable<ResponseBody>, activity: Activity, payListener: PayListener) {
            // The body is read with string() and cast to CommonResponse<AliPaySignBean>. A parse
            // failure becomes onError, which calls payListener.onPayError.
            orderObservable.map({
                val json = it.string()
                Gson().fromJson(json, object : TypeToken<CommonResponse<AliPaySignBean>>() {

                }.type) as CommonResponse<AliPaySignBean>
            })
                    .filter({
                        var flag = false
                        // Only status 1 goes on. With null data it counts as success with an empty
                        // trade number and stops here. Other statuses show the message and are
                        // reported to payListener as a failure.
                        if (it.status == 1) {
                            if (it.status == 1 && it.data == null) {
                                // The filter runs on the io thread, upstream of observeOn, so the
                                // result is posted to the main thread.
                                AndroidSchedulers.mainThread().scheduleDirect { payListener.onPaySucess("") }
                            } else {
                                flag = true
                            }

                        } else {
                            ToastUtils.showShort(it.message)
                            val message = it.message ?: ""
                            AndroidSchedulers.mainThread().scheduleDirect { payListener.onPayFailed(message) }
                        }
                        flag

                    })
                    .map({ order ->
                        val alipay = PayTask(activity)
                        // Only orders with status 1 and non-null data reach this map, so data!!
                        // holds. PayTask.pay blocks until the Alipay flow returns, which is why
                        // the chain subscribes on Schedulers.io().
                        alipay.pay(order.data!!.form, true)
                    })
                    .map({ result ->
                        val resultParams = result.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var resultStatus = ""
                        var resultContent = ""
                        var memo = ""
                        // The result is split on ";" with trailing empty pieces dropped, and each
                        // piece is matched by prefix. A piece beginning with resultStatus also
                        // passes the result check, so resultContent keeps whatever the last
                        // matching piece yields.
                        for (resultParam in resultParams) {
                            if (resultParam.startsWith("resultStatus")) {
                                resultStatus = gatValue(resultParam, "resultStatus")
                            }
                            if (resultParam.startsWith("result")) {
                                resultContent = gatValue(resultParam, "result")
                            }

                            if (resultParam.startsWith("memo")) {
                                memo = gatValue(resultParam, "memo")
                            }
                        }
                        var resultBean: AliPayResultBean.ResultBean? = null
                        // A blank result leaves resultBean null. Otherwise the JSON is parsed into
                        // AliPayResultBean.ResultBean.
                        if (!StringUtils.isTrimEmpty(resultContent)) {
                            resultBean = Gson().fromJson(resultContent, AliPayResultBean.ResultBean::class.java)
                        }
                        AliPayResultBean(memo, resultBean, resultStatus)
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<AliPayResultBean> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(aliPayResultBean: AliPayResultBean) {
                            // Only a resultStatus of exactly "9000" calls onPaySucess, with
                            // out_trade_no taken from the parsed result. Every other value,
                            // including an empty one, calls onPayFailed with memo.
                            when (aliPayResultBean.resultStatus) {
                                "9000" -> payListener.onPaySucess(aliPayResultBean.result!!.alipay_trade_app_pay_response.out_trade_no)
                                else -> payListener.onPayFailed(aliPayResultBean.memo)
                            }
                        }

                        override fun onError(e: Throwable) {
                            payListener.onPayError(e)
                        }
                    })
        }
    }

}
