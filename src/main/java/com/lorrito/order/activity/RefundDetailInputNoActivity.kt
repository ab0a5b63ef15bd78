/*
 * Shows refund return details and lets the user enter a return tracking number and pick a courier
 * before submitting. Every server call goes through the lazily created OrderPresenter, which is
 * attached in onCreate and detached in onDestroy, and each result returns to onOrderLoaded tagged
 * by a flag string. Opening the screen loads the refund detail. Tapping the courier row fetches
 * the courier list and shows ExpressReasonDialog, whose choice comes back through
 * onExpressReasonSelected. A successful submit opens the refund detail screen with the same extras
 * and leaves this one.
 */
package com.lorrito.order.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.auth.ui.ToastHelper
import app.base2.ToolbarActivity
import app.order.presenter.OrderPresenter
import app.order.presenter.OrderView
import app.order.refund.RefundRequests
import app.refund.ExpressReasonDialog
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBeanList
import com.velterio.commonlibrary.view.RoundNewTextView

class RefundDetailInputNoActivity : ToolbarActivity(), ExpressReasonDialog.ExpressReasonListener, OrderView {

    private var detailId: String? = null
    private var detailPrice: String? = null
    private var detailCount: String? = null
    //专门区分用户点了哪个物流公司
    private var mTitle: String = ""
    private var mCode: String = ""

    /**
     * The presenter is built on the first getPresenter call, not when the activity is constructed.
     */
    private val presenterLazy = lazy { OrderPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityRefundDetailInputNo)

        detailId = intent.getStringExtra("detail_id")
        detailCount = intent.getStringExtra("detail_count")
        detailPrice = intent.getStringExtra("detail_price")
        // These three extras must be present, because a missing one makes the non-null assertion
        // throw during onCreate.
        val address = intent.getStringExtra("address")!!
        val recipient = intent.getStringExtra("recipient")!!
        val contactPhone = intent.getStringExtra("contactPhone")!!

        findViewById<AppCompatEditText>(ViewIds.refundInputGoodsCode).setOnClickListener {
            findViewById<AppCompatEditText>(ViewIds.refundInputGoodsCode).isCursorVisible = true
        }
        getPresenter().attachView(this)

        setTitleText("退款详情")
        val append1 = SpannableStringBuilder("物流公司：").append("请选择物流公司")
        val span1 = SpanBuilder().apply {
            text = append1
            // The prefix label is five characters long, so range 0 to 5 styles the label and range
            // 5 to the end styles the placeholder in the hint color.
            applyDpStyle(0, 5, 14, ColorRes.colorAccent, false)
            applyDpStyle(5, append1.length, 14, ColorRes.colorHint, false)
        }
        findViewById<AppCompatTextView>(ViewIds.refundSelectListBtn).text = span1.text
        // The reply to this request arrives in onOrderLoaded under "GetRefundDetail".
        RefundRequests.getRefundDetail(getPresenter(), detailId.toString())
        //获取物流公司列表
        findViewById<AppCompatTextView>(ViewIds.refundSelectListBtn).setOnClickListener {
            //选择物流公司
            RefundRequests.getCommonListItems(getPresenter())
        }
        findViewById<RoundNewTextView>(ViewIds.submitBtn).setOnClickListener {
            val input: String = findViewById<AppCompatEditText>(ViewIds.refundInputGoodsCode).text.toString()
            // The tracking number is checked before the courier, so when both are missing only the
            // first message shows.
            if (input.isEmpty()) {
                ToastHelper.showMessage("请输入退货订单号")
            } else if (mTitle.isEmpty()) {
                ToastHelper.showMessage("请选择物流公司名称")
            } else {
                // detail_id must parse as an integer here, or toInt throws.
                RefundRequests.returnGoods(getPresenter(), detailId!!.toInt(), findViewById<AppCompatEditText>(ViewIds.refundInputGoodsCode).text.toString(), mCode, mTitle)
            }
        }
    }

    override fun onExpressReasonSelected(title: String, code: String) {
        mTitle = title
        mCode = code
        val append1 = SpannableStringBuilder("物流公司：").append(title)
        val span1 = SpanBuilder().apply {
            text = append1
            applyDpStyle(0, 5, 14, ColorRes.colorAccent, false)
            // Uses the same label range as the placeholder, but the chosen title gets the normal
            // text color.
            applyDpStyle(5, append1.length, 14, ColorRes.colorText, false)
        }
        findViewById<AppCompatTextView>(ViewIds.refundSelectListBtn).text = span1.text
    }

    override fun onDestroy() {
        getPresenter().detachView()
        super.onDestroy()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onOrderLoaded(bean: OrderDataBean?, flag: String, listBean: OrderDataBeanList?) {
        // The flag decides which payload is filled: the courier-list branch reads listBean and the
        // detail branch reads bean, each asserted non-null.
        when (flag) {
            "GetCommonListItems" -> {
                val expressReasonDialog = ExpressReasonDialog(this@RefundDetailInputNoActivity, listBean!!.data)
                expressReasonDialog.setListener(this)
                expressReasonDialog.show()
            }
            "GetRefundDetail" -> { //地址、姓名、手机号
                val address = bean!!.data.province + bean.data.city + bean.data.district + "\n"
                val detailAddress = bean.data.storeAddress + "\n"
                val buyerName = bean.data.realName + "  " + bean.data.mobile
                val append1 = SpannableStringBuilder(address).append(detailAddress).append(buyerName)
                val span1 = SpanBuilder().apply {
                    text = append1
                    // The ranges follow the three joined parts. With a first part of 8 characters
                    // including its newline and a second part of 10, characters 0–8 get 12dp, 8–18
                    // get 16dp with the flag true, and 18 to the end gets 12dp in the text color.
                    applyDpStyle(0, address.length, 12, ColorRes.colorAccent, false)
                    applyDpStyle(address.length, address.length + detailAddress.length, 16, ColorRes.colorAccent, true)
                    applyDpStyle(address.length + detailAddress.length, append1.length, 12, ColorRes.colorText, false)
                }
                findViewById<AppCompatTextView>(ViewIds.refundLocationDes).text = span1.text

                // The listener is reset on each detail reply and copies the styled text as shown,
                // line breaks included.
                findViewById<AppCompatTextView>(ViewIds.refundCopyBtn).apply {
                    setOnClickListener {
                        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(ClipData.newPlainText("simple text", span1.text))
                        ToastHelper.showMessage("复制成功")
                    }
                }
            }
            "ReturnGoods" -> { //填写退货单号和选择物流公司
                startActivity(Intent(this@RefundDetailInputNoActivity, ApplyForRefoundDetailActivity::class.java)
                        .putExtra("detail_price", detailPrice)
                        .putExtra("detail_count", detailCount)
                        .putExtra("detail_id", detailId))
                // Closes this screen after launching the next one, so going back from there skips
                // it.
                onBackPressed()
            }
        }
    }

    fun getPresenter(): OrderPresenter = presenterLazy.value
}
