/*
 * Handles a balance payment for an order request and reports the outcome to a PayListener. The
 * response body is parsed into a CommonResponse on Schedulers.io(), and the filter stage reports
 * the result itself. Status 1 with null data starts UpdataInfoService and reports success with an
 * empty trade number. Any other status reports failure with the message. The filter passes no
 * order on, so the listener hears only from the filter, or from onError when reading or parsing
 * fails.
 */
package com.velterio.commonlibrary.appdataservice.pay.base

import android.app.Activity
import android.content.Intent
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velterio.commonlibrary.appdataservice.pay.CommonResponse
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.bean.AliPayResultBean
import com.velterio.commonlibrary.appdataservice.pay.base.bean.AliPaySignBean
import com.velterio.commonlibrary.appdataservice.util.UpdataInfoService
import app.base.BaseApplication
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class BalancePayUtil {

    companion object {

        /**
         * 取出 "key={...}" 中花括号内的值
         */
        internal fun gatValue(content: String, key: String): String {
            // Uses the same extraction as AliPayUtil. For "resultStatus={9000}" with key
            // "resultStatus", the start is 0 + 14 and the end is 18, giving "9000". A missing "}"
            // makes substring throw.
            val key1 = "$key={"
            return content.substring(content.indexOf(key1) + key1.length, content.lastIndexOf("}"))
        }

        /**
         * 余额支付
         */
        internal fun pay(orderObservable: Observable<ResponseBody>, activity: Activity, payListener: PayListener) {
            // A body that does not parse as CommonResponse<AliPaySignBean> fails here and goes to
            // onError, which calls payListener.onPayError.
            orderObservable.map({
                val json = it.string()
                Gson().fromJson(json, object : TypeToken<CommonResponse<AliPaySignBean>>() {

                }.type) as CommonResponse<AliPaySignBean>
            })
                    .filter({
                        // flag is a val fixed at false, so the filter returns false for every
                        // order and nothing goes past it.
                        val flag = false
                        println("yecj---state=${it.status}date=${it.data}")
                        // With status 1 and non-null data, neither branch calls the listener, so
                        // no callback is made for that order.
                        if (it.status == 1) {
                            if (it.status == 1 && it.data == null) {
                                //刷新
                                val intent = Intent(BaseApplication.getInstance()?.applicationContext, UpdataInfoService::class.java)
                                // This starts UpdataInfoService to refresh before success is
                                // reported. If BaseApplication.getInstance() is null the service is skipped,
                                // but success is still reported. The service starts on the io thread and
                                // success is reported on the main thread.
                                BaseApplication.getInstance()?.startService(intent)
                                AndroidSchedulers.mainThread().scheduleDirect { payListener.onPaySucess("") }
                            }

                        } else {
                           // The message is copied before posting to the main thread. A null
                           // message becomes the text "null" through string concatenation. Unlike
                           // AliPayUtil, no toast is shown.
                           val message = ""+it.message
                           AndroidSchedulers.mainThread().scheduleDirect { payListener.onPayFailed(message) }
                        }
                        flag

                    })
                    .map({ order ->
                        val alipay = PayTask(activity)
                        // Only orders that pass the filter reach this step. PayTask.pay blocks
                        // until the Alipay flow returns, so it must stay on the io thread.
                        alipay.pay(order.data!!.form, true)
                    })
                    .map({ result ->
                        val resultParams = result.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        var resultStatus = ""
                        var resultContent = ""
                        var memo = ""
                        // Pieces of the ";"-split result are matched by prefix. A resultStatus
                        // piece also matches the result prefix, so the order of the pieces decides
                        // the final resultContent.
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
                            // Only resultStatus "9000" calls onPaySucess with out_trade_no. Any
                            // other value calls onPayFailed with memo.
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
