/*
 * Shows the account balance with buttons to withdraw it and to view its details. The balance comes
 * from the launching intent, is replaced by the value the withdraw screen returns, and is handed
 * back to the caller on back press. Withdrawing needs the cached person info to be marked
 * verified. Otherwise a dialog offers the authentication screen through AuthDialogListener.
 * initTitle and onActivityResult build the same styled balance text.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.view.MediumBoldTextView
import app.base2.BaseActivity
import app.storage.SpCache
import app.ui.dialog.TwoButtonDialog
import app.auth.ui.SpanBuilder
import app.ui.dialog2.WidthDialog
import app.shop.res.R

/**
 * @description  余额
 **/

@Route(path = "/mall/membermoneyactivity")
class MemberMoneyActivity : BaseActivity() {

    /**
     * Holds the balance currently on screen, which is also the value returned in onBackPressed.
     */
    private var balance = 0.00

    override fun isTopMarginEnabled(): Boolean = false

    override fun hasToolbar(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_member_money


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a reply to request 1010 that carries result code 1011 updates the balance.
        if (requestCode == 1010 && resultCode == 1011) {
            // The !! throws when no data intent comes back. A missing extra gives 0.00.
            balance = data?.getDoubleExtra("balance", 0.00)!!
            val sBuilder = SpannableStringBuilder("账户余额\n")
                .append("¥").append(String.format("%.2f", balance))

            SpanBuilder().run {
                setText(sBuilder)
                // "账户余额\n" is five characters: indices 0–4 use 14 and regular weight, index 5
                // ("¥") uses 18, and the rest uses 32. For a balance of 12.5 the text is
                // "账户余额\n¥12.50", which has length 11.
                applyDpStyle(0, 5, 14, R.color.balance_text, false)
                applyDpStyle(5, 6, 18, R.color.balance_text, true)
                applyDpStyle(6, sBuilder.length, 32, R.color.balance_text, true)
                findViewById<AppCompatTextView>(R.id.member_remaining).apply {
                    text = build()
                }
            }

        }


    }

    override fun onBackPressed() {

        val intent = Intent()
        intent.putExtra("balance", balance)
        // Result code 1012 carries back the balance, including any update from the withdraw
        // screen.
        setResult(1012, intent)

        super.onBackPressed()
    }

    override fun initView() {

        // Falls back to 0.00 when the extra is missing.
        balance = intent.getDoubleExtra("balance", 0.00)

    }

    override fun initEvent() {

    }

    override fun initDataLoad() {

        //提现
        findViewById<MediumBoldTextView>(R.id.tv_withdraw).setOnClickListener {
            //验证用户是否认证完成

            val bean = SpCache.accessor.getPersonInfo()!!

            if (bean.verified) {

                // Request code 1010 is the one onActivityResult checks for.
                startActivityForResult(Intent(this, MemberRemainWithdrawActivity::class.java).putExtra("balance", balance), 1010)


            } else {

                val dialog = TwoButtonDialog(this)
                // The WidthDialog wraps the TwoButtonDialog and is the one shown. setDialog gives
                // the inner dialog a reference to it.
                val widthDialog = WidthDialog(this, 0.82f, Gravity.CENTER, dialog, true)
                dialog.setDialog(widthDialog)
                // The right button ("去认证") opens the authentication route.
                dialog.setListener(AuthDialogListener())
                dialog.setContent("提现需实名认证", "为保证您的资金安全，提现前须先完成您的实名认证。", "取消", "去认证")
                widthDialog.show()

            }


        }

        //查看明细
        findViewById<MediumBoldTextView>(R.id.tv_detail).setOnClickListener {

            // Started without expecting a result, so this screen does not change the balance.
            startActivity(Intent(this, MemberRemainingDetailActivity::class.java))
        }

    }

    override fun onLayoutReady() {

        getToolBarLayout().apply {
            setTitleConfig("权益账户余额（元）", 16f, R.color.title_text, 3)
            setItemClickListener(this@MemberMoneyActivity)
        }

    }

    /**
     * Uses the same text and span ranges as onActivityResult, so both show the balance the same
     * way.
     */
    override fun initTitle() {

        val sBuilder = SpannableStringBuilder("账户余额\n")
                .append("¥").append(String.format("%.2f", balance))

        SpanBuilder().run {
            setText(sBuilder)
            applyDpStyle(0, 5, 14, R.color.balance_text, false)
            applyDpStyle(5, 6, 18, R.color.balance_text, true)
            applyDpStyle(6, sBuilder.length, 32, R.color.balance_text, true)
            findViewById<AppCompatTextView>(R.id.member_remaining).apply {
                text = build()
            }
        }
    }


}
