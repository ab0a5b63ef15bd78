/*
 * Starts a WeChat in-app payment from a server order response. pay checks that the installed
 * WeChat supports payment. It then parses the order body with Gson and filters out failed or
 * already-paid responses, telling the listener about them. Next it builds a PayReq from the sign
 * data and sends it to WeChat on the main thread. The trade number and listener are then posted as
 * a sticky EventBus event. tradeNo is a local shared by the closures: the second map writes it and
 * onNext reads it, which relies on map running before onNext for each item.
 */
package com.velterio.commonlibrary.appdataservice.pay.base

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velterio.commonlibrary.appdataservice.pay.CommonResponse
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.bean.PaymentSence
import com.velterio.commonlibrary.appdataservice.pay.base.bean.WxPaySignBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

/**
 *描述:微信支付工具类
 */
class WxPayUtil {
    companion object {
        /**
         * Reads the API level that the installed WeChat app reports through iwxapi.
         */
        private fun isSupportWexinPay(iwxapi: IWXAPI): Boolean {
            // minimum WeChat SDK version that supports payment
            return iwxapi.wxAppSupportAPI >= Build.PAY_SUPPORTED_SDK_INT
        }

        /**
         * No subscribeOn is set here, so parsing and the filter run on whatever thread
         * orderObservable emits on. The returned subscription is not kept, so the caller cannot
         * cancel it.
         */
        internal fun pay(orderObservable: Observable<ResponseBody>, activity: Activity, payListener: PayListener) {
            val iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false)
            var tradeNo: String? = null
            // Unsupported devices only get a toast: payListener is never called and
            // orderObservable is never subscribed.
            if (!isSupportWexinPay(iwxapi)) {
                ToastUtils.showShort("您的手机不支持微信支付")
                return
            }
            orderObservable
                    .map(object : Function<ResponseBody, CommonResponse<WxPaySignBean>> {
                        override fun apply(response: ResponseBody): CommonResponse<WxPaySignBean>? {
                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // builds data as a WxPaySignBean.
                            val type = object : com.google.gson.reflect.TypeToken<CommonResponse<WxPaySignBean>>() {}.getType()
                            // string() consumes the body, so it can be read once; a parse or cast
                            // failure goes to onError.
                            return com.google.gson.Gson().fromJson<Any>(response.string(), type) as CommonResponse<WxPaySignBean>
                        }
                    }).filter(object : Predicate<CommonResponse<WxPaySignBean>> {
                        override fun test(commonResponse: CommonResponse<WxPaySignBean>): Boolean {
                            // Any status other than 1 shows the server message, drops the item
                            // and reports it to payListener as a failure on the main thread.
                            if (commonResponse.status != 1) {
                                ToastUtils.showShort(commonResponse.message)
                                val message = commonResponse.message ?: ""
                                // The filter may run off the main thread, so the callback is
                                // posted to it; a null message reaches onPayFailed as "".
                                AndroidSchedulers.mainThread().scheduleDirect { payListener.onPayFailed(message) }
                                return false
                            } else if (commonResponse.status == 1 && commonResponse.data == null) {
                                // Status 1 with no sign data counts as already paid: success is
                                // reported with an empty string on the main thread and WeChat is never opened.
                                AndroidSchedulers.mainThread().scheduleDirect { payListener.onPaySucess("") }
                                return false
                            }
                            // Only status 1 with non-null data gets here, which the !! below
                            // relies on.
                            return true
                        }
                    })
                    .map(object : Function<CommonResponse<WxPaySignBean>, PayReq> {
                        override fun apply(paySignWxBeanCommonResponse: CommonResponse<WxPaySignBean>): PayReq {
                            val data = paySignWxBeanCommonResponse.data!!
                            // Kept for this call; onNext posts it.
                            tradeNo = data.tradeNo
                            val req = PayReq()
                            req.appId = data.appId
                            // The sign bean's publicKey fills PayReq's partnerId.
                            req.partnerId = data.publicKey
                            req.prepayId = data.prepayId
                            req.nonceStr = data.noncestr
                            req.timeStamp = data.timeStamp
                            req.packageValue = "Sign=WXPay"
                            req.sign = data.paySign

                            // Registers the appId from the response; sendReq in onNext runs later,
                            // on the main thread.
                            iwxapi.registerApp(data.appId)
                            return req
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<PayReq> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        // sendReq only hands the request to WeChat, so no result is known here.
                        // Being sticky, the posted PaymentSence still reaches a subscriber that
                        // registers later.
                        override fun onNext(payReq: PayReq) {
                            iwxapi.sendReq(payReq)
                            EventBus.getDefault().postSticky(PaymentSence(tradeNo, payListener))
                        }

                        override fun onError(e: Throwable) {
                            // Only errors from orderObservable, parsing or mapping arrive here;
                            // items dropped by the filter never do.
                            payListener.onPayError(e)
                        }

                        // An item dropped by the filter completes with no onNext, its listener
                        // already called in the filter.
                        override fun onComplete() {

                        }
                    })
        }
    }
}
