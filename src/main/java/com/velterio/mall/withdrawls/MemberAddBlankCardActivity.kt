/*
 * Collects a bank card number, looks up the card's bank name through MallPresenter, and opens
 * MemberAddBlankCardActivity2 with the number, bank name and whereGo value once onMallResult
 * delivers a "GetBankName" result. A separate link opens MemberAddPublicBlankCardActivity for
 * corporate accounts and passes only whereGo. The presenter is attached in initTitle and detached
 * in onDestroy. The submit click only sends the lookup; all navigation for this path happens in
 * the result callback.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.view.RoundNewTextView
import app.api.request.ApiRequests
import app.auth.ui.ToastHelper
import app.auth.ui.TypefaceWatcher
import app.base2.BaseActivity
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds

/**
 * 新建银行卡
 */
class MemberAddBlankCardActivity : BaseActivity(), MallView {

    /**
     * Created on first access with this activity as its MallView, so initTitle's attachView call
     * is what creates it.
     */
    private val presenter by lazy { MallPresenter(this) }
    /**
     * The default is overwritten in initView and then passed unchanged to whichever screen opens
     * next.
     */
    private var whereGo ="withDrawls"
    private var bankName=""

    override fun initView() {
        // getStringExtra returns null when the extra is absent, and the cast to String then
        // throws, so every launcher must supply "whereGo".
        whereGo= this.intent.getStringExtra("whereGo") as String
    }

    override fun initDataLoad() {

        findViewById<RoundNewTextView>(ViewIds.submit_button).setOnClickListener {
            // Only blank or whitespace-only input is rejected, with no length or digit check; the
            // untrimmed text is what gets sent.
            if (findViewById<AppCompatEditText>(ViewIds.input_bank_card_num).text.toString().isBlank()) {
                ToastHelper.showMessage("请输入卡号")
                return@setOnClickListener
            }
            // Nothing navigates here; the next screen opens only from onMallResult.
            ApiRequests.loadBankName(presenter,findViewById<AppCompatEditText>(ViewIds.input_bank_card_num).text.toString())

        }

        findViewById<AppCompatTextView>(ViewIds.add_public_account).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MemberAddPublicBlankCardActivity::class.java
                ).putExtra("whereGo",whereGo)
            )

        }


    }

    override fun onMallResult(
        type: String,
        bean: MallDataBean?,
        listDate: MallDataBeanList?,
        strDateBean: MallDataStrBean?,
        newDateBean: NewMallDataBean?,
        newStrDateBean: MallNewDataStrBean?,
        refresh: View?
    ) {
        // Any type other than "GetBankName" is ignored. Example: a bankName of "  " or a null data
        // both yield "银行".
        when(type) {
            "GetBankName"-> {
                // Fall back to a generic label when no bank name is returned
                bankName= bean!!.data?.bankName?.takeIf { it.isNotBlank() } ?:"银行"
                // The card number is read from the field again when the result arrives, not taken
                // from the value sent with the lookup.
                startActivity(Intent(this,MemberAddBlankCardActivity2::class.java)
                    .putExtra("bank_name",bankName).putExtra("whereGo",whereGo)
                    .putExtra("bank_cardNo",findViewById<AppCompatEditText>(ViewIds.input_bank_card_num).text.toString()))

            }

        }

    }

    /**
     * Errors do nothing, so the user stays on this screen with no message.
     */
    override fun onMallError(errorMsg: String, code: Int) {

    }

    override fun getLayoutResId() = LayoutRes.activity_member_add_blank_card

    //初始化布局
    override fun onLayoutReady() {
        toolBarLayout.setTitleConfig(
            "添加银行卡",
            16f,
            ColorRes.toolbar_title,
            titlePosition = 3
        )
        toolBarLayout.setBackgroundRes(ColorRes.toolbar_background)
        toolBarLayout.setItemClickListener(this)


    }

    override fun isLightStatusBar() = false
    override fun hasToolbar()=true

    override fun initTitle() {

        findViewById<AppCompatEditText>(ViewIds.input_bank_card_num).addTextChangedListener(
            TypefaceWatcher(
                findViewById<AppCompatEditText>(ViewIds.input_bank_card_num)
            )
        )
        // Attaching here pairs with detachView in onDestroy.
        presenter.attachView(this)
    }

    override fun initEvent() {
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy, so the presenter drops the view while the activity is
        // still valid.
        presenter.detachView()
        super.onDestroy()
    }
    override fun isTopMarginEnabled() = false

}
