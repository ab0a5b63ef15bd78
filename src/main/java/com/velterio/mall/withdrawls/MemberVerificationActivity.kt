/*
 * Confirms adding a bank card or public account by SMS code. It reads the card details from the
 * intent, sends a code to the logged-in account, and on confirm submits the card with the typed
 * code through ApiRequests.insertBankCard. Both calls answer through onMallResult.
 * "SendSmsMessage" starts a 60-second SendCodeTimer that keeps the send view disabled until it
 * finishes, and "InsertBankCard" opens MemberVerificationSuccessActivity with cardType and whereGo
 * passed on. The timer writes to the public sendCodeView field, so initTitle must set that field
 * before any code is sent, and onDestroy cancels the timer before detaching the presenter.
 */
package com.velterio.mall.withdrawls

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base2.BaseActivity
import app.storage.SpCache
import app.auth.ui.ToastHelper
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.ColorRes
import app.res.LayoutRes
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import ext.view.text.keepLight
import kotlinx.android.synthetic.main.activity_member_verification.*

/**
 *
 * @description 手机验证
 *
 */
class MemberVerificationActivity: BaseActivity(), MallView {

    private val presenter: MallPresenter by lazy { MallPresenter(this) }
    // This field and the card fields below are filled from intent extras in initView and passed
    // unchanged to insertBankCard.
    private var bankName: String = ""
    private var cardUserName: String = ""
    private var idCardNo: String = ""
    private var bankCardNo: String = ""
    private var idCardAddr: String = ""
    private var bankCompany: String = ""
    // Public so SendCodeTimer can update it through its activity reference; it is null until
    // initTitle assigns it.
    var sendCodeView: AppCompatTextView? = null
    // Holds the one running countdown; it is replaced on every successful send.
    private var sendCodeTimer: SendCodeTimer? = null
    // Forwarded to the success screen, which treats 0 as a bank card and 1 as a public account.
    private var cardType: Int = 0
    private var whereGo: String = "withDrawls"

    override fun getLayoutResId(): Int {
        return LayoutRes.memberVerification
    }

    override fun onLayoutReady() {
        toolBarLayout.run {
            setTitleConfig("验证手机号码",16f, ColorRes.title, 3)
            setBackgroundRes(ColorRes.background)
            setItemClickListener(this@MemberVerificationActivity)
        }
    }

    override fun initView() {
        // These extras are required: each is assigned to a non-null String, so a missing one
        // throws here.
        bankName = intent.getStringExtra("bank_name")
        cardUserName = intent.getStringExtra("get_card_user_name")
        idCardNo = intent.getStringExtra("get_idCard_No")
        bankCardNo = intent.getStringExtra("bank_cardNo")
        cardType = intent.getIntExtra("cardTypeDes",0)
        whereGo = intent.getStringExtra("whereGo")
        // The address is read only when "ispublic" is false; otherwise idCardAddr keeps its
        // initial value.
        if(intent.getBooleanExtra("ispublic", false) == false){
            idCardAddr = intent.getStringExtra("get_idCard_Addr")
        }
        // bankCompany is replaced only when the extra is present and not blank.
        if(!intent.getStringExtra("bankCardCompany").isNullOrBlank()){
            bankCompany = intent.getStringExtra("bankCardCompany")
        }
    }

    override fun initTitle() {
        presenter.attachView(this)
        sendCodeView = sendCodeButton
        sendCodeView?.setTextColor(ContextCompat.getColor(this@MemberVerificationActivity, ColorRes.accent))
        // Keeps the first 3 and last 4 characters of the account around "****", so an 11-digit
        // number shows 3 + 4 digits. The account must have at least 4 characters for the
        // substrings to be valid.
        val phoneNumber = SpCache.person!!.userAccount.substring(0, 3) + "****" + SpCache.person!!.userAccount.substring(SpCache.person!!.userAccount.length-4, SpCache.person!!.userAccount.length)
        get_verification_code_phone_des.text = "本次操作需要进行短信确认\n请输入" + phoneNumber + "收到的短信验证码"
        // The first code is sent automatically only when a session exists; otherwise the user must
        // tap the send view.
        if(SpCache.session != null){
            // Shown before the send, in the same format that SendCodeTimer.onTick writes.
            sendCodeView?.text = "59秒后重新发送"
            sendSmsCode()
        }
    }

    override fun initDataLoad() {
        // The view is disabled while a countdown runs, so this resend click is only possible
        // before the first successful send or after onFinish.
        sendCodeView?.setOnClickListener {
            sendCodeView?.let { view -> keepLight(view, ContextCompat.getColor(this, ColorRes.accent)) }
            sendSmsCode()
        }

        confirmButton.setOnClickListener {
            if(input_verification_code_.text.toString().isNullOrBlank()){
                ToastHelper.showMessage("请输入验证码~")
                return@setOnClickListener
            }else{
                // The arguments follow insertBankCard's parameter order, with the account taken
                // from SpCache rather than from the intent.
                ApiRequests.insertBankCard(presenter,
                    bankCompany,
                    input_verification_code_.text.toString(),
                    bankName,
                    bankCardNo,
                    idCardAddr,
                    cardUserName,
                    SpCache.person!!.userAccount,
                    idCardNo,
                    cardType
                )
            }
        }
    }

    override fun initEvent() {
    }

    // 在主线程请求向当前账号发送短信验证码
    fun sendSmsCode() {
        runOnUiThread {
            ApiRequests.sendSms(presenter, SpCache.person!!.userAccount, "")
        }
    }

    override fun onMallResult(
        type: String,
        mallData: MallDataBean? ,
        mallDataList: MallDataBeanList? ,
        mallDataStr: MallDataStrBean? ,
        newMallData: NewMallDataBean? ,
        newMallDataStr: MallNewDataStrBean? ,
        view: View?
    ) {
        when(type){
            "InsertBankCard" ->{
                startActivity(Intent(this, MemberVerificationSuccessActivity::class.java)
                    .putExtra("cardType", cardType)
                    .putExtra("whereGo", whereGo))
            }
            "SendSmsMessage" -> {
                // Any earlier timer is cancelled first, so two countdowns never write to the same
                // label.
                sendCodeTimer?.cancel()
                val timer = SendCodeTimer(this, 60 * 1000, 1000)
                sendCodeTimer = timer
                timer.start()
                // The view is disabled only after the server confirms the send, so a failed send
                // leaves it clickable.
                sendCodeView?.isEnabled = false
            }
            else ->{

            }
        }
    }

    override fun onMallError(errorMsg: String, code: Int) {
        ToastHelper.showMessage(errorMsg)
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

    override fun onDestroy() {
        // Stops the countdown so it no longer touches this activity's views after destruction.
        sendCodeTimer?.cancel()
        sendCodeTimer = null
        presenter.detachView()
        super.onDestroy()
    }

    // A nested, not inner, class, so it gets the activity passed in explicitly. It keeps a
    // reference to that activity until it is cancelled or finishes.
    class SendCodeTimer(
        private val mContext: MemberVerificationActivity,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Restores the resend label, switches it to grey and re-enables the view so it can be
         * clicked again.
         */
        override fun onFinish() {
            mContext.sendCodeView?.let { it.text = "重新发送" }
            mContext.sendCodeView?.let { it.setTextColor(ContextCompat.getColor(mContext, ColorRes.grey)) }
            mContext.sendCodeView?.let { it.isEnabled = true }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Uses integer division, so 42700 ms remaining shows as 42; the first tick right after
            // start shows 59.
            mContext.sendCodeView?.let { it.text = "${millisUntilFinished/1000}秒后重新发送" }
        }
    }

}
