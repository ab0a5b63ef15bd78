/*
 * Shows one order's details and sets up the action buttons that fit the order's status. The screen
 * reads the order id from the launching intent, asks RefundRequests for the detail through a
 * shared OrderPresenter, and gets every result back through onOrderLoaded, which branches on a
 * type string. Cancel, confirm-receipt and reorder requests start from button listeners that
 * updateButtons installs. Cancel and finish results, and an EventBus event with code 80002, all
 * trigger a fresh detail request, so the same three bottom views are reconfigured after each
 * reload.
 */
package com.lorrito.order.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.MultiStateView
import com.lorrito.order.bean.OrderInfoObject
import com.lorrito.order.view.OrderDetailView

import app.base2.ToolbarActivity
import app.common.SizedDialog
import app.storage.SpCache
import app.dialog.BottomDialog
import app.core.common.event.EventMessage
import app.ui.dialog.TwoButtonDialog
import app.auth.ui.SpanBuilder
import app.auth.ui.ToastHelper
import app.order.presenter.OrderPresenter
import app.order.presenter.OrderView
import app.order.refund.RefundRequests
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ThemeIds
import app.res2.ViewIds

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailActivity : ToolbarActivity(), OrderView {

    /**
     * Created on first access, which happens when onCreate attaches this activity as its view;
     * every request in this class goes through this one instance.
     */
    private val presenter by lazy { OrderPresenter(this) }

    /**
     * Set once from the "orderId" intent extra; the later `!!` uses throw if the extra was absent.
     */
    var orderId: String? = null

    /**
     * The presenter's loading callbacks are ignored; the multi-state view is only switched when a
     * detail result arrives.
     */
    override fun showLoading() {}
    override fun hideLoading() {}

    /**
     * Registers with EventBus here and unregisters in onDestroy, so events reach this screen only
     * while it exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        orderId = intent.getStringExtra("orderId")
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityOrderDetail)
        EventBus.getDefault().register(this)
        setTitleText("订单详情")
        presenter.attachView(this)
        RefundRequests.getOrderDetail(presenter, orderId!!)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because the handler starts a request whose result updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        if (eventMessage.code == 80002) {
            RefundRequests.getOrderDetail(presenter, orderId!!)
        }
    }



    /**
     * Single callback for all presenter results; type names the request that finished, and
     * orderBean carries the detail payload only for "GetDetail". Unknown types are ignored.
     */
    override fun onOrderLoaded(orderBean: OrderDataBean?, type: String, list: OrderDataBeanList?) {
        when(type){
            "Cancel" -> {
                ToastHelper.showMessage("订单取消成功")
                RefundRequests.getOrderDetail(presenter, orderId!!)
            }
            "GetDetail" -> {
                // With no data, the state view is set to state 2 and the method returns before the
                // buttons are touched, so they keep whatever setup an earlier load gave them.
                if (orderBean?.data == null) {
                    findViewById<MultiStateView>(ViewIds.mMultiStateView).viewState = 2
                    return
                }
                if (findViewById<MultiStateView>(ViewIds.mMultiStateView) != null) {
                    findViewById<MultiStateView>(ViewIds.mMultiStateView).viewState = 0
                }
                findViewById<OrderDetailView>(ViewIds.order_detail_view).bindData(orderBean.data, presenter)
                updateButtons(orderBean.data)
                // Replaced on every successful load, so the listener always uses the latest
                // storeId.
                findViewById<MediumBoldTextView>(ViewIds.btn_contact_service).setOnClickListener {
                    RefundRequests.getCustomerService(presenter, orderBean.data.storeId)
                }
            }
            "GetCustomerService" -> {
                // ACTION_CALL below needs CALL_PHONE at runtime; the subscriber gets true only
                // when the permission is granted, otherwise a toast asks the user to enable it.
                RxPermissions(this)
                    .request("android.permission.CALL_PHONE")
                    .subscribe {
                        if (it) {
                            // Only option id 2 in the bottom dialog places the call; any other
                            // selection does nothing. The same fixed number string is shown and
                            // dialled.
                            BottomDialog.createBottomDialog(this, "12345678900", object : BottomDialog.OnTypeSelectedListener {
                                override fun OnSelectType(id: Int) {
                                    when (id) {
                                        2 -> {
                                            val intent = Intent(Intent.ACTION_CALL)
                                            val data = Uri.parse("tel: " + "12345678900")
                                            intent.data = data
                                            startActivity(intent)
                                        }
                                    }
                                }
                            }).show()
                        } else {
                            ToastHelper.showMessage("请开启权限")
                        }
                    }

            }
            "OrderEncore" -> {
                // A reorder result opens the route registered under this ARouter path rather than
                // reloading the order.
                ARouter.getInstance().build("/mall/shopcaractivity").navigation()
            }
            "Finish" -> {
                RefundRequests.getOrderDetail(presenter, orderId!!)
            }
        }
    }

    /**
     * Rebuilds the three shared bottom views for the order's status. Each handled status sets
     * visibility on all three views, because a reload may move the order from one status to
     * another on the same views. Statuses other than 0 to 5 leave the views as the previous load
     * set them.
     */
    private fun updateButtons(orderDetail: Data) {
         when (orderDetail.status.toInt()) {
                0 -> {
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = View.VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.order_total_pay_text).visibility=View.GONE
                    // Cancel confirmation: the left dialog button only closes it, and the right
                    // one sends the request, but only while cached user info exists.
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).setOnClickListener {
                        val twoButtonDialog = TwoButtonDialog(this)
                        val dialog = SizedDialog(this, 0.82f,
                                Gravity.CENTER, twoButtonDialog, true)
                        twoButtonDialog.setDialog(dialog)
                        twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                            override fun onDialogLeftOnclickListener() {}

                            override fun onDialogRightOnclickListener() {
                               if((SpCache.getUserInfo())!=null){
                                   // Group-buy orders are cancelled through a separate call that
                                   // also needs the group id.
                                   if(orderDetail.isGroupon){
                                       RefundRequests.cancelGroupon(presenter, orderDetail.grouponID.toString(), orderId!!)
                                   }else{
                                       RefundRequests.cancelOrder(presenter, orderId!!)
                                   }
                               }
                            }
                        })
                        twoButtonDialog.setContent("确定要取消吗？", "宝贝错过就木有咯", "我在想想", "确认取消")
                        dialog.show()
                    }
                    // The text is "总计:  " (5 characters) followed by "¥" and the formatted price.
                    // If the formatter returned "12.50", spanText would be "总计:  ¥12.50" with
                    // length 11: the label takes 0–5, ¥ takes 5–6, "12." takes 6–9 at 16dp, and
                    // "50" takes 9–11 at 12dp. The ranges assume the price text has at least two
                    // characters.
                    val price = "¥" + OrderInfoObject.saveDoubledout(orderDetail.payPrice.toFloat())
                    val spanText = SpannableStringBuilder()
                    spanText.append("总计:  ").append(price)
                    val spanBuilder = SpanBuilder()
                    spanBuilder.setText(spanText)
                    spanBuilder.applyDpStyle(0, 5, 14, ColorRes.colorLabel, false)
                    spanBuilder.applyDpStyle(5, 6, 12, ColorRes.colorPrice, true)
                    spanBuilder.applyDpStyle(6, spanText.length - 2, 16, ColorRes.colorPrice, true)
                    spanBuilder.applyDpStyle(spanText.length - 2, spanText.length, 12, ColorRes.colorPrice, true)
                    findViewById<MediumBoldTextView>(ViewIds.order_total_pay_text).setText(spanBuilder.getText())

                    // Only status 0 restyles this button; other statuses hide it or just change
                    // its text.
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).setBackgroundResource(ThemeIds.payButtonBackground)
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).setTextColor(ContextCompat.getColor(this,ColorRes.colorButtonText))
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).setOnClickListener {
                        // Payment takes a list of ids, and here it holds just this order's; toLong
                        // throws if the id is not numeric.
                        val orderIds: ArrayList<Long> = ArrayList()
                        orderIds.add(orderId!!.toLong())
                        OrderInfoObject.paySelect(
                                this,orderIds,orderDetail.payPrice.toFloat())
                    }
                }
                // Status 1 offers only a refund, which is hidden for group-buy or isTake orders;
                // the text is replaced because status 0 may have left it showing the cancel label.
                1 -> {
                  //拼团或isTake订单 不显示退款按钮
                    if (orderDetail.isGroupon || orderDetail.isTake){
                        findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.GONE
                    }else{
                        findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.VISIBLE
                    }
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.order_total_pay_text).visibility=View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "申请退款"
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).setOnClickListener {
                        // Passes the whole detail object as an extra, so Data must be Serializable
                        // or Parcelable for this putExtra overload to compile.
                        startActivity(Intent(this, SelectRefundGoodsActivity::class.java).putExtra("itemData",orderDetail))
                    }
                }
                // Status 2 offers confirm-receipt and, except for group-buy orders, refund; the
                // visibility set first is overridden by the isGroupon check below.
                2 -> {
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = View.VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.order_total_pay_text).visibility=View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).text = "确认收货"
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "申请退款"
                    //拼团 不可退货
                    if (orderDetail.isGroupon){
                        findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.GONE
                    }else{
                        findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.VISIBLE
                    }
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).setOnClickListener {
                        val twoButtonDialog = TwoButtonDialog(this)
                        val dialog = SizedDialog(this, 0.82f,
                                Gravity.CENTER, twoButtonDialog, true)
                        twoButtonDialog.setDialog(dialog)
                        twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                            override fun onDialogLeftOnclickListener() {}

                            // Confirmation sends finishOrder only while cached user info exists;
                            // its "Finish" result reloads the detail.
                            override fun onDialogRightOnclickListener() {
                                val user = SpCache.getUserInfo()
                                if (user != null) {
                                  RefundRequests.finishOrder(presenter, orderId!!)
                                }
                            }
                        })
                        twoButtonDialog.setContent("确认收货", "确认收货后，订单交易完成，钱款将立即到达商家账户", "取消", "确认收货")
                        dialog.show()
                    }
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).setOnClickListener {
                        startActivity(Intent(this, SelectRefundGoodsActivity::class.java).putExtra("itemData",orderDetail))

                    }
                }
                // Statuses 3, 4 and 5 run the same steps: a single reorder button, hidden for
                // isTake orders.
                3 -> {
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.order_total_pay_text).visibility=View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "再来一单"
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).setOnClickListener {
                        // Unlike the other calls, this passes a nullable Int, so a missing id
                        // becomes null here instead of throwing; an id that is not numeric still
                        // throws from toInt.
                        RefundRequests.orderEncore(presenter, orderId?.toInt())
                    }
                    // Runs after the listener is set, so an isTake order keeps the listener but
                    // the button is hidden.
                    if (orderDetail.isTake){
                        findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.GONE
                    }
                }
                4 -> {
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.order_total_pay_text).visibility=View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "再来一单"
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).setOnClickListener {
                        RefundRequests.orderEncore(presenter, orderId?.toInt())
                    }
                    if (orderDetail.isTake){
                        findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.GONE
                    }
                }
                5 ->{
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.order_total_pay_text).visibility=View.GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "再来一单"
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).setOnClickListener {
                        RefundRequests.orderEncore(presenter, orderId?.toInt())
                    }
                    if (orderDetail.isTake){
                        findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility= View.GONE
                    }
                }
            }
    }
}
