/*
 * Shows the member's profile, balance, level, expiry and a QR code of the card number. initTitle
 * shows a loading indicator and requests member info. The "GetInfo" result fills the views, caches
 * the values that later clicks pass on, and dismisses the indicator. Click handlers open the
 * renewal, balance, rights, member-info and upgrade screens. The balance screen can send back a
 * new balance through onActivityResult. The activity registers with EventBus in initView and
 * closes itself on event code 1104.
 */
package com.velterio.mall

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.mylhyl.zxing.scanner.encode.QREncode
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.mall.withdrawls.MemberMoneyActivity
import app.api.request.ApiRequests
import app.auth.ui.BannerImageLoader2
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.SpanBuilder
import app.core.common.event.EventMessage
import app.base.UrlConstants
import app.base2.BaseActivity
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.storage.SpCache
import app.ui.dialog.save.TwoLineDialogView
import app.ui.dialog2.WidthDialog
import kotlinx.android.synthetic.main.activity_member_center.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.core.content.ContextCompat

@Route(path = "/mall/memberCenterActivity")
class MemberCenterActivity : BaseActivity(), MallView {
    /**
     * These cached fields keep their defaults (0.0 and empty strings) until a "GetInfo" result
     * arrives. A click before then passes the defaults along.
     */
    private var balance = 0.0
    private var rights = ""
    private var name = ""
    private var levelName = ""
    private var cardCode = ""
    private var expireDate = ""

    private val presenter: MallPresenter by lazy { MallPresenter(this) }
    override fun onMallResult(
        type: String,
        mallDataBean: MallDataBean?,
        listData: MallDataBeanList?,
        dataStr: MallDataStrBean?,
        newBean: NewMallDataBean?,
        newStr: MallNewDataStrBean?,
        layout: View?
    ) {


        // Other result types are ignored and do not dismiss the loading indicator.
        if (type == "GetInfo") {
            name = mallDataBean!!.data.name
            levelName = mallDataBean.data.level.name
            cardCode = mallDataBean.data.code
            expireDate = mallDataBean.data.expireDate
            balance = mallDataBean.data.balance

            member_center_nickName.text = mallDataBean.data.name.toString()
            member_center_integral_num.text = mallDataBean.data.balance.toString()
            member_center_member_type_des.text = "${mallDataBean.data.level.name}  ${mallDataBean.data.level.nameEn}"
            member_center_member_card_No.text = "No. ${mallDataBean.data.code}"

            // The prefix "权益到期时间\n" is 7 characters long. So range 0–7 styles the label at 12, and
            // range 7 up to the prefix length plus the date length styles the formatted date at
            // 14.
            val outOfDate = DateUtils.formatChineseDate(mallDataBean.data.expireDate)
            member_center_out_time.text =
                SpanBuilder().setText(SpannableStringBuilder("权益到期时间\n").append(outOfDate))
                    .applyDpStyle(0, 7, 12, R.color.color_BF8D31, false)
                    .applyDpStyle(7, "权益到期时间\n".length + outOfDate.length, 14, R.color.color_999, false)
                    .build()

            rights = mallDataBean.data.level.rights
            // The day count comes from DateUtils.daysBetween, using the expiry date and the
            // current time formatted through DateUtils.formatTimestamp. This text has no spans.
            val sb =
                SpannableStringBuilder("${mallDataBean.data.level.name}\n").append("-距到期时间还有${DateUtils.daysBetween(mallDataBean.data.expireDate,DateUtils.formatTimestamp
                    (System.currentTimeMillis().toString()))}天-")

            out_of_time_days.text = sb


            // "权益权益\n" is 5 characters long, so range 0–5 styles the label and range 5 up to
            // sb1.length styles "享劲爆折扣".
            val sb1 = SpannableStringBuilder("权益权益\n").append("享劲爆折扣")
            out_of_time_days_s.text = SpanBuilder()
                .setText(sb1)
                .applyDpStyle(0, 5, 12, R.color.color_999, true)
                .applyDpStyle(5, sb1.length, 10, R.color.color_BF8D31, false)
                .build()
            // QR code of the member card number
            val qrCode = QREncode.Builder(this)
                .setColor(ContextCompat.getColor(this, R.color.textColorBlack))
                .setSize(DensityUtils.dp2px(this, 100f))
                .setMargin(1)
                .setContents(mallDataBean.data?.code.toString()).build().encodeAsBitmap()
            img_zxing_code.setImageBitmap(qrCode)

            // The loading indicator shown in initTitle is dismissed here after a GetInfo
            // result, or in onMallError.
            dismissLoading()
        }
    }

    /**
     * Dismissing here keeps the indicator from staying up when the member-info request fails.
     */
    override fun onMallError(errorMsg: String, errorCode: Int) {
        dismissLoading()
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }


    override fun initView() {
        intent.getIntExtra("MEMBER_GO_TO_MINE", 0)
        // Must be paired with the unregister in onDestroy; onEventMsg only receives events while
        // registered.
        EventBus.getDefault().register(this)
    }

    override fun initDataLoad() {
        member_center_go_on_pay_price.setOnClickListener {
            ARouter.getInstance().build("/personal/shopcardactivity").navigation()
        }

        cv_vip_info.setOnClickListener {
            // Request code 1009 is the one onActivityResult matches. It updates the label and the
            // cached balance only when MemberMoneyActivity returns result code 1012.
            startActivityForResult(
                Intent(
                    this,
                    MemberMoneyActivity::class.java
                ).putExtra("balance", balance), 1009
            )
        }

        // Shows the rights text cached from the last "GetInfo" result, which is empty before it
        // arrives.
        cv_vip_typename.setOnClickListener {
            val tip = TwoLineDialogView(this)
            val dialog = WidthDialog(this, 0.82f, Gravity.CENTER, tip, true)
            dialog.setCancelableOnTouch(true)
            tip.setDialog(dialog)
            tip.setTexts(rights, "我知道了~")
            dialog.show()
        }

        // Passes the cached name, level, card code and expiry date, not values read back from the
        // views.
        ll_memberinfo.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MemberInfoActivity::class.java
                ).putExtra("memberName", name)
                    .putExtra("memberType", levelName)
                    .putExtra("memberCard", cardCode)
                    .putExtra("memberOutOfTime", expireDate)
            )
        }

        ll_how_to_upgrade.setOnClickListener {
            ARouter.getInstance().build("/webview/webviewactivity")
                .withString("urlpath", UrlConstants.WEB_URL + "#/vipquestion")
                .navigation()
        }
    }

    /**
     * data is dereferenced with !! when the codes match, so result 1012 must come with an Intent.
     * A missing "balance" extra gives 0.0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The balance may have changed on the member money screen
        if (requestCode == 1009 && resultCode == 1012) {
            balance = data!!.getDoubleExtra("balance",0.0)
            member_center_integral_num.text = balance.toString()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_member_center

    override fun onLayoutReady() {
        getToolBarLayout().setTitleConfig("权益中心", 16f,R.color.color_999, 3)
        getToolBarLayout().setBackgroundRes(R.color.translucentWhite_10)
        getToolBarLayout().setItemClickListener(this)
        getToolBarLayout().setBackIconResource(R.drawable.toolbar_icon_back_white)
    }

    override fun initEvent() {
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        presenter.detachView()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initTitle() {
        presenter.attachView(this)
        // Dismissed in onMallResult after "GetInfo" or in onMallError.
        showLoading()
        ApiRequests.loadMemberInfo(presenter)

        // The avatar URL is read from SpCache.person and is null when no person is cached.
        Glide.with(this).load(SpCache.person?.avatarUrl)
            .apply(BannerImageLoader2.alternateOptions()).into(img_avatar)

        // "续费" takes indices 0–2, so range 2 up to the length of the combined literal covers the
        // appended "（送购物金）".
        member_center_go_on_pay_price.text = SpanBuilder().setText(
            SpannableStringBuilder("续费").append("（送购物金）")
        ).applyDpStyle(0, 2, 13, R.color.color_999, false)
            .applyDpStyle(2, "续费（送购物金）".length, 13, R.color.color_BF8D31, false)
            .build()
    }


    /**
     * Runs on the main thread because it calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        when (eventMessage.code) {
            1104 -> {
                finish()
            }
        }
    }
}
