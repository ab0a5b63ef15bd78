/*
 * Shows a purchase confirmation for the membership passed in through the intent, lets the user
 * pick one of two payment options, and on confirmation creates an upgrade order and pays it.
 * initView reads the BeanData extra, initDataLoad wires the confirm button and the option toggles,
 * and initTitle attaches the presenter and fills in the name, price, validity period and avatar. A
 * confirm tap sends createUpgradeOrder through the presenter, and the "UpgradeCreate" result in
 * onMallResult hands the new order id to pay with the way chosen by paymentType. PayUtil's outcome
 * comes back through the PayListener methods, and success opens MemberPaySuccessActivity with the
 * same bean.
 */
package com.velterio.mall

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.PayUtil
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.velterio.commonlibrary.view.RoundNewTextView
import app.base.UrlConstants
import app.base2.BaseActivity
import app.api.request.ApiRequests
import app.auth.ui.BannerImageLoader2
import app.auth.ui.DateUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.ToastHelper
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import app.storage.SpCache
import java.util.Locale

class MemberSurePayActivity : BaseActivity(), PayListener, MallView {
    private var memberBean: BeanData? = null
    /**
     * 1 for the first option and 2 for the second; it is read only when the order result arrives,
     * so the option chosen at that moment decides the payment way.
     */
    private var paymentType: Int = 1
    /**
     * Tracks which option currently shows the selected mark, so tapping the already selected
     * option does not redraw the icons.
     */
    private var firstOptionSelected = true
    private var secondOptionSelected = false
    private val presenter: MallPresenter by lazy { MallPresenter(this) }

    override fun getLayoutResId(): Int = LayoutRes.activity_member_sure_pay

    override fun onLayoutReady() {
        getToolBarLayout().apply {
            setTitleConfig("支付", 16f, ColorRes.title_text, 3)
            setBackgroundRes(ColorRes.toolbar_background)
            setItemClickListener(this@MemberSurePayActivity)
            setBackIconResource(DrawableRes.back_icon)
        }
    }

    override fun initView() {
        // The cast throws if the extra is absent or not a BeanData, so callers must always pass
        // "mMemberBean".
        memberBean = intent.getSerializableExtra("mMemberBean") as BeanData
    }

    override fun initEvent() {

    }

    override fun initDataLoad() {
        findViewById<RoundNewTextView>(ViewIds.sure_pay_button).setOnClickListener {
            // Only creates the order; payment starts later in onMallResult when the presenter
            // returns the order id.
            ApiRequests.createUpgradeOrder(presenter, memberBean!!.id)
        }
        // Bounds are set to the intrinsic size because setCompoundDrawables draws each drawable at
        // its current bounds, and without them the icons would not appear.
        val drawableSelected = ContextCompat.getDrawable(this@MemberSurePayActivity, DrawableRes.pay_selected)
        drawableSelected?.setBounds(
            0,
            0,
            drawableSelected.intrinsicWidth,
            drawableSelected.intrinsicHeight
        )
        val drawableNotSelected =
            ContextCompat.getDrawable(this@MemberSurePayActivity, DrawableRes.pay_unselected)
        drawableNotSelected?.setBounds(
            0,
            0,
            drawableNotSelected.intrinsicWidth,
            drawableNotSelected.intrinsicHeight
        )
        val drawable1 = ContextCompat.getDrawable(this@MemberSurePayActivity, DrawableRes.wechat_pay_icon)
        drawable1?.setBounds(
            0,
            0,
            drawable1.intrinsicWidth,
            drawable1.intrinsicHeight
        )
        val drawable2 = ContextCompat.getDrawable(this@MemberSurePayActivity, DrawableRes.alipay_icon)
        drawable2?.setBounds(
            0,
            0,
            drawable2.intrinsicWidth,
            drawable2.intrinsicHeight
        )
        // paymentType is updated on every tap, but the icons are swapped only when the selection
        // changes; the brand icon goes on the left and the selection mark on the right.
        findViewById<AppCompatTextView>(ViewIds.wechat_pay_option).setOnClickListener {
            paymentType = 1
            if (!firstOptionSelected) {
                firstOptionSelected = true
                secondOptionSelected = false
                findViewById<AppCompatTextView>(ViewIds.wechat_pay_option).setCompoundDrawables(drawable1, null, drawableSelected, null)
                findViewById<AppCompatTextView>(ViewIds.alipay_option).setCompoundDrawables(drawable2, null, drawableNotSelected, null)
            }
        }
        findViewById<AppCompatTextView>(ViewIds.alipay_option).setOnClickListener {
            paymentType = 2
            if (!secondOptionSelected) {
                secondOptionSelected = true
                firstOptionSelected = false
                findViewById<AppCompatTextView>(ViewIds.alipay_option).setCompoundDrawables(drawable2, null, drawableSelected, null)
                findViewById<AppCompatTextView>(ViewIds.wechat_pay_option).setCompoundDrawables(drawable1, null, drawableNotSelected, null)
            }
        }
    }

    override fun initTitle() {
        presenter.attachView(this)
        findViewById<TextView>(ViewIds.member_type_title).text = memberBean?.name.toString()
        // Locale.US fixes '.' as the separator so the split yields whole and fraction parts; for
        // amount 199.5 the text is "199.50", giving "199." and "50".
        val moneyStr = String.format(Locale.US, "%.2f", memberBean?.amount).split(".")
        val temp1 = moneyStr[0] + "."
        val temp2 = moneyStr[1]
        val spannableString = SpannableStringBuilder("¥").append(temp1).append(temp2)
        // For "¥199.50" the ranges are 0..1 for "¥" at 24, 1..5 for "199." at 36 and 5..7 for "50"
        // at 24, so the whole number stands out.
        val spanBuilder = SpanBuilder().apply {
            setText(spannableString)
            applyDpStyle(0, 1, 24, ColorRes.price_text, true)
            applyDpStyle(1, 1 + temp1.length, 36, ColorRes.price_text, true)
            applyDpStyle(1 + temp1.length, spannableString.length, 24, ColorRes.price_text, true)
        }
        findViewById<TextView>(ViewIds.member_card_price).text = spanBuilder.build()

        //显示权益生效时间
        val timestamp = System.currentTimeMillis()
        // The period runs from today's formatted date to DateUtils.getNextYearDate().
        val formattedDate = DateUtils.formatTimestampDate(timestamp.toString())
        findViewById<TextView>(ViewIds.member_open_time_des).text = "权益时间：" +
                "$formattedDate-${DateUtils.getNextYearDate()}"

        // A cached person is required here; the non-null assertion throws if none is stored.
        val personMessageBean = SpCache.person!!
        //用户头像
        Glide.with(this).load(personMessageBean.avatarUrl.toString())
            .apply(BannerImageLoader2.alternateOptions())
            .into(findViewById<RoundImageRadiusView>(ViewIds.member_avatar))
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Errors are logged and shown as a toast; the user stays on this screen to try again.
     */
    override fun onPayError(e: Throwable) {
        e.printStackTrace()
        ToastHelper.showMessage("支付出错")
    }

    override fun onPayFailed(failedReason: String) {
        ToastHelper.showMessage("支付失败")
    }

    /**
     * Passes the same member bean on and finishes, so going back from the success screen does not
     * return to this payment page.
     */
    override fun onPaySucess(tradeNo: String) {
        ToastHelper.showMessage("支付成功")
        val mIntent = Intent(this, MemberPaySuccessActivity::class.java)
        mIntent.putExtra("mMemberBean", memberBean)
        startActivity(mIntent)
        finish()
    }

    override fun onMallResult(
        type: String,
        beanList: MallDataBean?,
        beanList2: MallDataBeanList?,
        stringBean: MallDataStrBean?,
        beanList3: NewMallDataBean?,
        stringBean2: MallNewDataStrBean?,
        mView: View?
    ) {
        // Only the "UpgradeCreate" result is handled; every other type is ignored.
        when (type) {
            "UpgradeCreate" -> {
                val orderList = ArrayList<Long>()
                orderList.clear()
                // The created order id comes back as a string in data and must parse as a Long, or
                // toLong throws.
                orderList.add(stringBean2!!.data.toLong())
                // paymentType 1 picks the first payment string, and any other value picks the
                // second.
                pay(orderList, if (paymentType == 1) "WeChatAppPay" else "AliAppPay")
            }
        }
    }

    override fun onMallError(errorMsg: String, type: Int) {
        ToastHelper.showMessage(errorMsg)
    }

    /**
     * Only the first order id is sent; paymentTypeEnum is always 1 and the request goes to the
     * base URL plus "UserOrder/Pay", with this activity, which implements PayListener, passed in.
     */
    fun pay(orderList: ArrayList<Long>, payWay: String) {
        val param = HashMap<String, Any>()
        param["id"] = orderList[0]
        param["paymentType"] = payWay
        param["paymentTypeEnum"] = 1
        PayUtil.pay(payWay, UrlConstants.baseUrl + "UserOrder/Pay", param, this, this, true)
    }
}
