/*
 * Confirms a completed card addition and, when the button is pressed, closes the add-card flow's
 * screens through ActivityStack before opening the screen named by whereGo. cardType from the
 * intent picks the message and which screens to close: 0 closes the bank card entry screens, and
 * any other value closes the public-account ones. A whereGo of "withDrawls" leads to
 * MemberRemainWithdrawActivity and "bankCardList" leads to MemberBankCardActivity; any other value
 * makes the button do nothing.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import app.base2.ActivityStack
import app.base2.BaseActivity
import app.res.ColorRes
import app.res.LayoutRes
import kotlinx.android.synthetic.main.activity_member_verification_success.*

/**
 *
 * @description 验证成功
 *
 */
class MemberVerificationSuccessActivity: BaseActivity() {

    // 0 means a bank card and 1 a public account; the button's closing logic treats every nonzero
    // value as a public account.
    private var cardType: Int = 0
    private var whereGo: String = "withDrawls"

    override fun getLayoutResId(): Int {
        return LayoutRes.memberVerificationSuccess
    }

    override fun onLayoutReady() {
        toolBarLayout.run {
            setTitleConfig("验证成功",16f, ColorRes.title, 3)
            setBackgroundRes(ColorRes.background)
            setItemClickListener(this@MemberVerificationSuccessActivity)
        }
    }

    override fun initView() {
        cardType = intent.getIntExtra("cardType", 0)
        // The extra is required, since a null value cannot be stored in this non-null field.
        whereGo = intent.getStringExtra("whereGo")
    }

    override fun initTitle() {
        // There is no else branch, so values other than 0 and 1 leave the layout's own text in
        // place.
        when(cardType){
            0 -> {
                complete_des.text = "成功添加银行卡"
            }
            1 -> {
                complete_des.text = "成功添加对公账户"
            }
        }
    }

    override fun initDataLoad() {
        confirmButton.setOnClickListener {
            if(whereGo == "withDrawls"){
                if(cardType == 0){
                    // MemberAddBlankCardActivity is closed in both branches, followed by the
                    // type-specific entry screens, and MemberVerificationActivity is closed last.
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddBlankCardActivity::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddBlankCardActivity2::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberVerificationActivity::class.java)
                }else{
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddBlankCardActivity::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddPublicBlankCardActivity::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddPublicBlankCardActivity2::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberVerificationActivity::class.java)
                }
                // The entry screens are closed before the destination starts, and this success
                // screen with them, so back does not return to it.
                startActivity(Intent(this, MemberRemainWithdrawActivity::class.java))
                finish()
            }else if(whereGo == "bankCardList"){
                if(cardType == 0){
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddBlankCardActivity::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddBlankCardActivity2::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberVerificationActivity::class.java)
                }else{
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddBlankCardActivity::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddPublicBlankCardActivity::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberAddPublicBlankCardActivity2::class.java)
                    ActivityStack.getInstance().finishActivitiesOf(MemberVerificationActivity::class.java)
                }
                startActivity(Intent(this, MemberBankCardActivity::class.java))
                finish()
            }
        }
    }

    override fun initEvent() {
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

}
