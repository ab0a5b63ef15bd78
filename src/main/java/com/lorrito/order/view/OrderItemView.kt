/*
 * Shows one order in a list: store logo and name, its goods in a vertical RecyclerView, the paid
 * price, and a status label with up to two action buttons. The constructor inflates the layout and
 * wires both buttons once. bindData then fills the view, stores the order id, presenter and pay
 * amount, and ends with setOrderStatus, which maps the numeric status to label text, button
 * visibility and the orderStatus field. The two click handlers branch on that stored orderStatus,
 * so a button does what the last bound status set up, mostly through RefundRequests after a
 * confirm dialog.
 */
package com.lorrito.order.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.SpCache
import app.common.SizedDialog
import app.ui.dialog.TwoButtonDialog
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.order.adapter.OrderGoodsAdapter
import app.order.presenter.OrderPresenter
import app.order.refund.RefundRequests
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.velterio.commonlibrary.appdataservice.bean.dataList
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.lorrito.order.bean.OrderInfoObject

/**
 * Only the (Context, AttributeSet) constructor exists, so the view can only be built by layout
 * inflation.
 */
class OrderItemView : FrameLayout {
    var mContext: Context? = null
    private var storeLogoView: RoundImageRadiusView? = null
    private var storeNameText: MediumBoldTextView? = null
    private var statusText: MediumBoldTextView? = null
    private var goodsRecyclerView: RecyclerView? = null
    private var goodsAdapter: OrderGoodsAdapter? = null
    private var priceText: MediumBoldTextView? = null
    private var cancelButton: MediumBoldTextView? = null
    private var sureButton: MediumBoldTextView? = null
    /**
     * Empty until bindData runs; the pay and reorder paths parse it as a number, so a non-numeric
     * id throws NumberFormatException there.
     */
    private var orderId: String = ""
    /**
     * Status code last applied by setOrderStatus; cancelOrder and confirmOrderAction read it to
     * pick their action, and it stays 0 until the first bind.
     */
    private var orderStatus = 0
    private var presenter: OrderPresenter? = null
    var goodsList: java.util.ArrayList<GoodsList> = arrayListOf()
    var isGroupon: Boolean = false
    var payAmount: Float = 0.0f
    /**
     * Updated only when the bound order is a groupon, so a reused view otherwise keeps the old
     * value; it is read only when isGroupon is true.
     */
    var grouponId: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * Codes 0 to 5 each set the label and button visibility; any other code leaves orderStatus,
     * label and buttons as they were. The lookups use this view's findViewById, which works
     * because initView has already added the inflated layout, and they return the same views as
     * cancelButton and sureButton. For status 1, isTake decides whether the cancel button is GONE
     * or INVISIBLE, which keeps its space.
     */
    fun setOrderStatus(status: Int, isTake: Boolean) {
        when (status) {
            0 -> {
                orderStatus = 0
                statusText?.text = "待付款"
                findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = VISIBLE
                findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = VISIBLE
                findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).text = "立即支付"
                findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "取消订单"
            }
            1 -> {
                orderStatus = 1
                if (isTake) {
                    statusText?.text = "待兑换"
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = GONE
                } else {
                    statusText?.text = "待发货"
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = INVISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = GONE
                }
            }
            2 -> {
                orderStatus = 2
                statusText?.text = "已发货"
                findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = GONE
                findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = VISIBLE
                findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).text = "确认收货"

            }
            3 -> {
                orderStatus = 3
                statusText?.text = "已完成"
                if (isTake) {
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "再来一单"

                } else {
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = VISIBLE
                    findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = GONE
                    findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "再来一单"

                }
            }
            4 -> {
                orderStatus = 4
                statusText?.text = "已取消"
                findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = VISIBLE
                findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = GONE
                findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "删除订单"
                findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).text = "再来一单"

            }
            5 -> {
                orderStatus = 5
                statusText?.text = "退款成功"
                findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).visibility = VISIBLE
                findViewById<MediumBoldTextView>(ViewIds.btn_sure_text).visibility = GONE
                findViewById<MediumBoldTextView>(ViewIds.btn_cancel_text).text = "再来一单"
            }
        }
    }

    /**
     * Creates the adapter once and reuses it; initView reaches this twice (directly and through
     * initRecyclerView), so the second call takes the else branch and only notifies the existing
     * adapter.
     */
    private fun initAdapter(context: Context): OrderGoodsAdapter {
        if (goodsAdapter == null) {
            goodsAdapter = OrderGoodsAdapter(context)
        } else {
            goodsAdapter!!.notifyDataSetChanged()
        }
        return goodsAdapter!!
    }


    private fun initRecyclerView(context: Context) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        goodsRecyclerView?.layoutManager = manager
        goodsRecyclerView?.adapter = initAdapter(context)
    }

    private fun initView(context: Context) {
        this.mContext = context
        // Inflated with a null root, so the layout root's own params are dropped and addView below
        // attaches it with FrameLayout's default params.
        val view = LayoutInflater.from(context).inflate(LayoutRes.order_item_view, null)
        // Lookups run on the inflated view because it is not yet a child of this FrameLayout.
        view.apply {
            storeNameText = findViewById(ViewIds.store_name_text)
            statusText = findViewById(ViewIds.status_text)
            goodsRecyclerView = findViewById(ViewIds.goods_recycler_view)
            priceText = findViewById(ViewIds.price_text)
            cancelButton = findViewById(ViewIds.btn_cancel_text)
            sureButton = findViewById(ViewIds.btn_sure_text)
            storeLogoView = findViewById(ViewIds.store_logo)
        }
        // Listeners are set once; they act on whatever state the latest bindData left.
        sureButton?.setOnClickListener {
            confirmOrderAction()
        }
        cancelButton?.setOnClickListener {
            cancelOrder()
        }
        initAdapter(context)
        initRecyclerView(context)
        addView(view)
    }


    /**
     * Handles a tap on the cancel button: 0 asks to cancel, 4 asks to delete, 3 and 5 reorder at
     * once, and other codes such as 1 and 2 do nothing.
     */
    private fun cancelOrder() {
        when (orderStatus) {
            0 -> {
                val dialog = TwoButtonDialog(mContext!!)
                val d = SizedDialog(mContext!!, 0.82f, Gravity.CENTER, dialog, true)
                dialog.setDialog(d)
                dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogRightOnclickListener() {
                        // The request is sent only while SpCache returns user info; otherwise the
                        // confirm tap just closes nothing and does nothing.
                        if (SpCache.getUserInfo() != null) {
                            // Groupon orders use a separate cancel call that also takes grouponId
                            // as a string.
                            if (isGroupon) {
                                RefundRequests.cancelGroupon(presenter!!, grouponId.toString(), orderId)
                            } else {
                                RefundRequests.cancelOrder(presenter!!, orderId)
                            }
                        }
                    }

                    override fun onDialogLeftOnclickListener() {

                    }
                })
                dialog.setContent("确定要取消吗？", "宝贝错过就木有咯~", "我在想想", "确认取消")
                d.show()
            }
            3 -> {
                // Integer.parseInt accepts only ids within Int range, while the pay path uses
                // toLong, so an id of "3000000000" can be paid but throws here.
                RefundRequests.orderEncore(presenter!!, Integer.parseInt(orderId))
            }
            4 -> {
                val dialog = TwoButtonDialog(mContext!!)
                val d = SizedDialog(mContext!!, 0.82f, Gravity.CENTER, dialog, true)
                dialog.setDialog(d)
                dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogRightOnclickListener() {
                        if (SpCache.getUserInfo() != null) {
                            RefundRequests.deleteOrder(presenter!!, orderId)

                        }
                    }

                    override fun onDialogLeftOnclickListener() {

                    }
                })
                dialog.setContent("确定要删除该订单吗？", "该宝贝删除就没有了哦~", "我在想想", "确认删除")
                d.show()
            }
            5 -> {
                RefundRequests.orderEncore(presenter!!, Integer.parseInt(orderId))
            }
        }
    }

    /**
     * Handles a tap on the sure button: 0 starts payment, 2 asks to confirm receipt, 4 reorders,
     * and other codes do nothing.
     */
    private fun confirmOrderAction() {
        when (orderStatus) {
            0 -> {
                // paySelect takes a list, so this single order is wrapped, e.g. id "42" becomes
                // [42L], and passed with the payAmount stored by bindData.
                val orderIdList = arrayListOf<Long>()
                orderIdList.add(orderId!!.toLong())
                OrderInfoObject.paySelect(mContext!!, orderIdList, payAmount)
            }
            2 -> {
                val dialog = TwoButtonDialog(mContext!!)
                val d = SizedDialog(mContext!!, 0.82f, Gravity.CENTER, dialog, true)
                dialog.setDialog(d)
                dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                    override fun onDialogRightOnclickListener() {
                        if (SpCache.getUserInfo() != null) {
                            RefundRequests.finishOrder(presenter!!, orderId)
                        }
                    }

                    override fun onDialogLeftOnclickListener() {

                    }
                })
                dialog.setContent("确认收货", "确认收货后，订单交易完成,钱款将立即到达商家账户", "取消", "确认收货")
                d.show()
            }
            4 -> {
                RefundRequests.orderEncore(presenter!!, Integer.parseInt(orderId))
            }
        }
    }

    /**
     * Must run before either button is tapped, since the handlers use presenter and the parsed
     * orderId; position is only passed on to the adapter.
     */
    fun bindData(data: dataList, mPresenter: OrderPresenter, position: Int) {
        this.isGroupon = data.isGroupon
        if (data.isGroupon) {
            grouponId = data.grouponID
            this.isGroupon = true
        }
        storeLogoView?.apply {
            Glide.with(mContext!!).load(data.storeLogo.toString()).into(this)
        }
        storeNameText?.text = data.storeName.toString()
        goodsList = data.goodsList
        payAmount = data.payPrice.toFloat()
        goodsAdapter?.update(goodsList, data,position)
        Log.i(" item_info_1", "==${goodsList.size}=")
        orderId = data.id
        presenter = mPresenter
        val sb = SpannableStringBuilder()
            .append("实付:").append("  ")
            .append("¥").append(data.payPrice.toString())
        priceText?.apply {
            val span = SpanBuilder()
            span.setText(sb)

            // The text is "实付:" plus two spaces, then "¥" and the price, so offsets 0 to 5 cover
            // the label and spaces, styled with 12, and 5 to the end covers the sign and amount
            // with 16. If the price prints as 12.5, the text has length 10 and the second range is
            // 5 to 10.
            span.applyDpStyle(0, 5, 12, ColorRes.price_color, false)
            span.applyDpStyle(5, sb.length, 16, ColorRes.price_color, false)
            text = span.text
        }
        // Called last so the label and buttons match the status just bound.
        setOrderStatus(data.status.toInt(), data.isTake)
    }

}
