/*
 * Second step of adding a personal bank card. It shows the bank name handed over by
 * MemberAddBlankCardActivity and collects the holder's name, ID number and opening branch. It
 * checks these fields in order and then forwards them, with the received bank name, card number
 * and whereGo, to MemberVerificationActivity. It implements MallView and attaches a presenter, but
 * both callbacks are empty and no request is made from this screen.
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
import app.auth.ui.ToastHelper
import app.auth.ui.TypefaceWatcher
import app.base2.BaseActivity
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds

class MemberAddBlankCardActivity2 : BaseActivity() ,MallView{

    /**
     * Along with bankCardNo and whereGo, filled from the launching intent in initView and passed
     * through unchanged on submit.
     */
    private var bankName=""
    private var bankCardNo=""
    private var whereGo = "withDrawls"
    private val presenter by lazy { MallPresenter(this) }



    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun initView() {
        // All three extras are required; a missing one makes getStringExtra return null and the
        // cast throw.
        bankName= this.intent.getStringExtra("bank_name") as String
        bankCardNo=this.intent.getStringExtra("bank_cardNo") as String
        whereGo=this.intent.getStringExtra("whereGo") as String

    }

    override fun initDataLoad() {
        findViewById<RoundNewTextView>(ViewIds.submit_button).setOnClickListener {
            // Checks stop at the first failure, so only one toast shows. Example: a filled name
            // with a blank ID shows "填写持卡人身份证号" and skips the rest.
            if (findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_name).text.toString().isBlank()) {
                ToastHelper.showMessage("填写持卡人姓名")
                return@setOnClickListener
            }
            if (findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_idCard).text.toString().isBlank()) {
                ToastHelper.showMessage("填写持卡人身份证号")
                return@setOnClickListener
            }
            // The ID number is only capped at 20 characters of raw text, spaces included. An
            // 18-character number passes and a 21-character one is rejected. There is no lower
            // bound or character check, so "12345" also passes.
            if (findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_idCard).text.toString().length>20) {
                ToastHelper.showMessage("请填写正确的身份证号")
                return@setOnClickListener
            }

            // The branch is the last required field; it has no TextWatcher attached in initTitle.
            if (findViewById<AppCompatEditText>(ViewIds.input_bank_card_openaddr).text.toString().isBlank()) {
                ToastHelper.showMessage("请填写开户支行")
                return@setOnClickListener
            }

            // The field values are re-read at click time and sent untrimmed, with the keys
            // MemberVerificationActivity must read.
            startActivity(Intent(this,MemberVerificationActivity::class.java)
                .putExtra("bank_name",bankName)
                .putExtra("get_card_user_name",findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_name).text.toString())
                .putExtra("get_idCard_No",findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_idCard).text.toString())
                .putExtra("get_idCard_Addr",findViewById<AppCompatEditText>(ViewIds.input_bank_card_openaddr).text.toString())
                .putExtra("bank_cardNo",bankCardNo)
                .putExtra("whereGo",whereGo))


        }


    }


    override fun getLayoutResId() =LayoutRes.activity_member_add_blank_card2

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
    /**
     * Empty because this screen never asks the presenter for data; it only implements the MallView
     * contract.
     */
    override fun onMallResult(
        type: String,
        bean: MallDataBean?,
        listDate: MallDataBeanList?,
        strDateBean: MallDataStrBean?,
        newDateBean: NewMallDataBean?,
        newStrDateBean: MallNewDataStrBean?,
        refresh: View?
    ) {

    }

    override fun onMallError(errorMsg: String, code: Int) {

    }

    override  fun initTitle() {
        presenter.attachView(this)
        // When launched from MemberAddBlankCardActivity, this may show the fallback label "银行" if
        // the lookup returned no name.
        findViewById<AppCompatTextView>(ViewIds.bank_type_name).text=bankName
        findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_name).addTextChangedListener(TypefaceWatcher(findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_name)))
        findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_idCard).addTextChangedListener(TypefaceWatcher(findViewById<AppCompatEditText>(ViewIds.input_bank_card_user_idCard)))
    }

    override fun initEvent() {

    }
    override fun isTopMarginEnabled() = false

}
