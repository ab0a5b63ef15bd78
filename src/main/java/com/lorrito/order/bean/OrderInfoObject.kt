/*
 * Holds order constants and the payment flow for one or more orders. paySelect opens a PayDialog
 * with the amount and the user's shopping balance and turns the chosen option into a payment type,
 * while pay takes the type directly. Both routes end in checkPay, which sends the order ids and
 * type to the Order/Pay endpoint through PayUtil. The open PayDialog is kept in payDialog so the
 * balance confirmation and a successful payment can dismiss it. Choosing the balance through
 * either route asks for confirmation before paying.
 */
package com.lorrito.order.bean

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.base.UrlConstants
import app.common.SizedDialog
import app.storage.SpCache
import app.dialog.PayDialog
import app.auth.ui.ToastHelper
import app.ui.dialog.TwoButtonDialog
import java.text.DecimalFormat

/**
 * As a singleton, payDialog is shared by every caller, so a second paySelect replaces the dialog
 * that the first one stored.
 */
object OrderInfoObject {
    const val ORDER_1 = 0
    const val ORDER_2 = 1
    const val ORDER_3 = 2
    const val ORDER_4 = 3
    const val ORDER_5 = 4
    const val ORDER_6 = 5
    const val ORDER_7 = 6

    const val ORDER_FRAGEMNT_DES = "ORDER_FRAGMENT_TAG"

    const val ORDER_STATE_1 = 0
    const val ORDER_STATE_2 = 1
    const val ORDER_STATE_3 = 2
    const val ORDER_STATE_4 = 3
    const val ORDER_STATE_5 = 4
    const val ORDER_STATE_6 = 5

      /**
       * price must parse as a float; for example "12.5" is shown in the confirmation as 12.50.
       */
      fun pay(mContext: Context, arrayList: ArrayList<Long>, paytype: String, price: String) {
          if (paytype == "Balance") {
              val twoButtonDialog = TwoButtonDialog(mContext)
              val sizedDialog = SizedDialog(mContext, 0.82f, Gravity.CENTER, twoButtonDialog, true)
              twoButtonDialog.setDialog(sizedDialog)
              twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                  // Cancel does nothing here, so no payment starts.
                  override fun onDialogLeftOnclickListener() {
                  }

                  override fun onDialogRightOnclickListener() {
                      checkPay(mContext, arrayList, paytype)
                  }
              })
              twoButtonDialog.setContent(
                  "购物金支付订单${String.format("%.2f", price.toFloat())}元",
                  "您确认使用您的购物金来支付当前这\n笔订单么？",
                  "取消", "确认支付"
              )
              sizedDialog.show()
          } else {
              checkPay(mContext, arrayList, paytype)
          }
      }

      var payType = "AliAppPay"
      var payDialog: Dialog? = null
      fun checkPay(mContext: Context, arrayList: ArrayList<Long>, paytype: String) {
          // The request body carries the order id list and the payment type string.
          val map = HashMap<String, Any>()
          map["orderIds"] = arrayList
          map["paymentType"] = paytype
          com.velterio.commonlibrary.appdataservice.pay.base.PayUtil.pays(paytype,
              UrlConstants.baseUrl + "Order/Pay",
              map,
              mContext as AppCompatActivity,
              object : PayListener {
                  override fun onPaySucess(tradeNo: String) {
                      // On success it navigates to the route, closes and clears the stored
                      // PayDialog, and finishes the calling screen.
                      ARouter.getInstance().build("/mall/paysucc").navigation()
                      payDialog?.dismiss()
                      payDialog = null
                      mContext.finish()
                  }

                  // Failure and error show the same toast and leave the PayDialog open, so the
                  // user can choose again.
                  override fun onPayFailed(failedReason: String) {
                      ToastHelper.showMessage("支付失败")
                  }

                  override fun onPayError(e: Throwable) {
                      ToastHelper.showMessage("支付失败")
                  }

              },
              true
          )
      }

      fun paySelect(mContext: Context, arrayList: ArrayList<Long>, f: Float) {
          // The amount is rounded to two decimals before display, for example 9.999 becomes
          // "10.00" and then 10.0.
          val toFloat = String.format("%.2f", f).toFloat()
          val bean = SpCache.getPersonInfo()
          // Without stored person info the balance shown is 0.
          val shoppingAmount = String.format("%.2f", bean?.shoppingAmount ?: 0f).toFloat()
          payDialog = PayDialog.create(
              mContext,
              toFloat,
              shoppingAmount,
              true
          ) { i ->
              when (i) {
                  // Options 1 and 2 start paying at once and keep the PayDialog open until
                  // success.
                  1 -> {
                      checkPay(mContext, arrayList, "AliAppPay")
                  }
                  2 -> {
                      checkPay(mContext, arrayList, "WeChatAppPay")
                  }

                  3 -> {
                      val twoButtonDialog = TwoButtonDialog(mContext)
                      val sizedDialog =
                          SizedDialog(mContext, 0.82f, Gravity.CENTER, twoButtonDialog, true)
                      twoButtonDialog.setDialog(sizedDialog)
                      twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                          override fun onDialogLeftOnclickListener() {}

                          override fun onDialogRightOnclickListener() {
                              // The PayDialog is closed before the balance payment starts.
                              payDialog?.dismiss()
                              checkPay(mContext, arrayList, "Balance")
                          }
                      })
                      twoButtonDialog.setContent(
                          "购物金支付订单${String.format("%.2f", f).toFloat()}元",
                          "您确认使用您的购物金来支付当前这\n笔订单么？",
                          "取消", "确认支付"
                      )
                      sizedDialog.show()
                  }
                  else -> {
                      // Any other option asks whether to leave: "继续支付" does nothing and keeps the
                      // PayDialog, while "确认离开" closes it without paying.
                      val twoButtonDialog = TwoButtonDialog(mContext)
                      val sizedDialog =
                          SizedDialog(
                              mContext,
                              0.82f,
                              Gravity.CENTER,
                              twoButtonDialog,
                              true
                          )
                      twoButtonDialog.setDialog(sizedDialog)
                      twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                          override fun onDialogLeftOnclickListener() {}
                          override fun onDialogRightOnclickListener() {
                              payDialog?.dismiss()
                          }
                      })
                      twoButtonDialog.setContent(
                          "确认离开支付",
                          "您的订单在29分钟之内未支付将被\n取消，请尽快完成支付。",
                          "继续支付", "确认离开"
                      )
                      sizedDialog.show()
                  }

              }
          }
          payDialog?.show()
      }

      @SuppressLint("DefaultLocale")
      public fun saveDoubledout(d: Float): String {

          val df = DecimalFormat("0.00")

          return df.format(d)

      }

      fun getFromAssets(fileName: String): String {
          return ""
      }

}
