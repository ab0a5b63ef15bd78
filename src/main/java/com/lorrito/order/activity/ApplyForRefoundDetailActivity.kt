/*
 * onCreate builds a scrolling column of texts, a picture row and a hidden action button, then asks
 * the presenter for the refund detail of detail_id. The answer arrives in onOrderLoaded, which
 * fills the views and shows the button only for the states that allow a next step.
 * RefundStatusText holds a timer, and onDestroy cancels it before detaching the presenter.
 */
package com.lorrito.order.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.DensityUtils
import app.base2.ToolbarActivity
import app.order.presenter.OrderPresenter
import app.order.presenter.OrderView
import app.order.refund.RefundRequests
import app.refund.RefundStatusText
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import com.velterio.commonlibrary.view.MediumBoldTextView

/**
 * 退款详情: the refund of one order line (extra detail_id; detail_price and detail_count are what the line cost),
 * as Order/GetRefundDetail gives it: its state and what comes next, the refund information and the pictures.
 * A refund the merchant turned down, or one withdrawn, can be applied for again; a return waiting for the goods
 * takes the return-shipment number. The screen is built in code (there is no layout for it).
 */
class ApplyForRefoundDetailActivity : ToolbarActivity(), OrderView {

    /**
     * Created on first use. It is attached in onCreate before the request is sent and detached in
     * onDestroy.
     */
    private val presenter: OrderPresenter by lazy { OrderPresenter(this) }
    private var detailId: String? = null
    /**
     * Read once in onCreate. When the caller leaves them out they stay null, and onOrderLoaded
     * then falls back to the server's payPrice and count.
     */
    private var detailPrice: String? = null
    private var detailCount: String? = null

    /**
     * Assigned in onCreate before the request is sent, so onOrderLoaded can write to them.
     */
    private lateinit var statusText: AppCompatTextView
    private lateinit var hintText: MediumBoldTextView
    private lateinit var goodsText: MediumBoldTextView
    private lateinit var infoText: MediumBoldTextView
    private lateinit var imageLayout: LinearLayout
    private lateinit var actionText: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText("退款详情")
        detailId = intent.getStringExtra("detail_id")
        detailPrice = intent.getStringExtra("detail_price")
        detailCount = intent.getStringExtra("detail_count")

        // 16dp in pixels, used for the column padding, the gap under each text and, halved, the
        // button's vertical padding. For example, a result of 48 gives the button 24 above and
        // below.
        val padding = DensityUtils.dp2px(this, 16f)
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        column.setPadding(padding, padding, padding, padding)
        statusText = AppCompatTextView(this)
        hintText = MediumBoldTextView(this)
        goodsText = MediumBoldTextView(this)
        infoText = MediumBoldTextView(this)
        imageLayout = LinearLayout(this)
        actionText = AppCompatTextView(this)
        for (view in listOf(statusText, hintText, goodsText, infoText)) {
            view.setPadding(0, 0, 0, padding)
            column.addView(view)
        }
        column.addView(imageLayout)
        actionText.gravity = Gravity.CENTER
        actionText.setTextColor(Color.WHITE)
        actionText.setBackgroundColor(Color.parseColor("#F21C1C"))
        actionText.setPadding(padding, padding / 2, padding, padding / 2)
        // Stays hidden until onOrderLoaded finds a state that has a next step.
        actionText.visibility = View.GONE
        column.addView(actionText)
        val scroll = ScrollView(this)
        scroll.setBackgroundColor(Color.WHITE)
        scroll.addView(column)
        setContentView(scroll)

        presenter.attachView(this)
        // The answer comes back through onOrderLoaded with the path GetRefundDetail.
        RefundRequests.getRefundDetail(presenter, detailId.toString())
    }

    override fun onDestroy() {
        RefundStatusText.timer?.cancel()
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun onOrderLoaded(orderInfo: OrderDataBean?, path: String, orderList: OrderDataBeanList?) {
        // The presenter serves other order calls too. An answer for another path, or one without
        // data, leaves the screen as it is.
        if (path != "GetRefundDetail" || orderInfo?.data == null) {
            return
        }
        val data = orderInfo.data
        RefundStatusText.setRefundStatus(orderInfo, statusText, hintText)
        RefundStatusText.showRefundDetail(orderInfo, infoText)
        // Price and count prefer the values the screen was opened with. For example, detail_price
        // "59.00" and detail_count "2" give "¥59.00  x2" on the second line, whatever payPrice
        // says.
        goodsText.text = "${data.goodsName}  ${data.specInfos}\n¥${detailPrice ?: data.payPrice}  x${detailCount ?: data.count}"

        // Cleared first, so a repeated answer does not add the pictures twice.
        imageLayout.removeAllViews()
        // Each picture is an 80dp square with a right gap of one eighth of that size. For example,
        // 240px squares are placed 30px apart.
        val size = DensityUtils.dp2px(this, 80f)
        // A null picture list adds nothing and leaves the row empty.
        data.refundReasonImg?.forEach {
            val image = ImageView(this)
            image.layoutParams = LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 8 }
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(this).load(it).into(image)
            imageLayout.addView(image)
        }

        // Turned down (4, 6) or withdrawn (5): the application can be changed and sent again. Agreed to a return
        // (3, return and refund) with no shipment yet: the goods go back and their tracking number is entered.
        when {
            data.status == "4" || data.status == "5" || data.status == "6" -> {
                actionText.text = "修改申请"
                actionText.visibility = View.VISIBLE
                actionText.setOnClickListener {
                    startActivity(Intent(this, ApplyForRefundActivity::class.java)
                        .putExtra("jumpType", 1)
                        .putExtra("refund_Detail_data", data))
                    // Finishing here means pressing back on the edit screen does not return to
                    // this detail.
                    finish()
                }
            }
            // Matches only while refundExpressNo is null or empty. Once a number is stored, status
            // 3 falls to the else branch and the button is hidden.
            data.status == "3" && data.refundType == "2" && data.refundExpressNo.isNullOrEmpty() -> {
                actionText.text = "填写退货物流"
                actionText.visibility = View.VISIBLE
                actionText.setOnClickListener {
                    // Hands on this screen's own extras unchanged, plus the return address,
                    // recipient and phone from the refund data.
                    startActivity(Intent(this, RefundDetailInputNoActivity::class.java)
                        .putExtra("detail_price", detailPrice)
                        .putExtra("detail_count", detailCount)
                        .putExtra("detail_id", detailId)
                        .putExtra("address", data.address)
                        .putExtra("recipient", data.recipient)
                        .putExtra("contactPhone", data.contactPhone))
                    finish()
                }
            }
            else -> actionText.visibility = View.GONE
        }
    }
}
