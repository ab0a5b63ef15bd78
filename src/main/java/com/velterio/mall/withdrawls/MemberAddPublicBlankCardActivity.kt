/*
 * Form for a corporate account that collects three required text fields, rejects the first blank
 * one with a toast, and forwards the values with whereGo to MemberAddPublicBlankCardActivity2.
 * Unlike the personal-card screens, it has no presenter and makes no network call, so submitting
 * only navigates.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import com.velterio.commonlibrary.view.RoundNewTextView
import app.auth.ui.ToastHelper
import app.auth.ui.TypefaceWatcher
import app.base2.BaseActivity
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds

class MemberAddPublicBlankCardActivity : BaseActivity() {



    /**
     * The "bankCardList" default never survives, because initView always replaces it with the
     * required intent extra.
     */
    private var whereGo = "bankCardList"

    override fun initView() {
        // A missing "whereGo" extra makes the cast throw, so MemberAddBlankCardActivity and any
        // other launcher must pass it.
        whereGo= this.intent.getStringExtra("whereGo") as String
    }

    override fun initDataLoad() {

        // All three inputs get a TypefaceWatcher built on the same field it is attached to.
        findViewById<AppCompatEditText>(ViewIds.input_blank_card_type_des).addTextChangedListener(
            TypefaceWatcher(
                findViewById<AppCompatEditText>(ViewIds.input_blank_card_type_des)
            )
        )
        findViewById<AppCompatEditText>(ViewIds.input_blank_name_des).addTextChangedListener(
            TypefaceWatcher(
                findViewById<AppCompatEditText>(ViewIds.input_blank_name_des)
            )
        )
        findViewById<AppCompatEditText>(ViewIds.input_blank_account_).addTextChangedListener(
            TypefaceWatcher(
                findViewById<AppCompatEditText>(ViewIds.input_blank_account_)
            )
        )


        // Fields are checked in screen order and the first blank one stops the submit. Example:
        // filling only the first two fields shows "填写对公账号".
        findViewById<RoundNewTextView>(ViewIds.submit_button).setOnClickListener {
            if (findViewById<AppCompatEditText>(ViewIds.input_blank_card_type_des).text.toString().isBlank()) {
                ToastHelper.showMessage("填写开户名称")
                return@setOnClickListener
            }
            if (findViewById<AppCompatEditText>(ViewIds.input_blank_name_des).text.toString().isBlank()) {
                ToastHelper.showMessage("填写开户银行")
                return@setOnClickListener
            }
            if (findViewById<AppCompatEditText>(ViewIds.input_blank_account_).text.toString().isBlank()) {
                ToastHelper.showMessage("填写对公账号")
                return@setOnClickListener
            }
            // The extra keys keep the field names, so the first field, whose toast asks for the
            // account name, travels as "cardTypeDes". Values are sent untrimmed.
            startActivity(
                Intent(
                    this,
                    MemberAddPublicBlankCardActivity2::class.java
                ).putExtra("cardTypeDes", findViewById<AppCompatEditText>(ViewIds.input_blank_card_type_des).text.toString())
                    .putExtra("bankNameDes", findViewById<AppCompatEditText>(ViewIds.input_blank_name_des).text.toString())
                    .putExtra("whereGo",whereGo)
                    .putExtra("bankCardAccount", findViewById<AppCompatEditText>(ViewIds.input_blank_account_).text.toString())
            )

        }


    }

    override fun getLayoutResId() = LayoutRes.activity_member_add_public_blank_card


    override fun onLayoutReady() {
        toolBarLayout.setTitleConfig(
            "添加对公账户",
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

    }

    override fun initEvent() {

    }
    override fun isTopMarginEnabled() = false

}
