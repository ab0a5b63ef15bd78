/*
 * Collects a phone number and asks the server to send a verification code to it. On success, it
 * routes to /login/bindphonenextactivity with that phone and the code this screen was started
 * with. The code comes from the "code" intent extra read in initListener. The get-code button
 * passes the trimmed phone through the companion's requestCode to sendVerifyCode, which validates
 * it before calling LoginWelcomeViewModel.getCode. Backing out without a stored session posts
 * EventMessage 1000 on the default EventBus before closing.
 */
package com.lorrito.qszp.loginWelcome

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.lorrito.qszp.R
import app.auth.ui.MiscUtils
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.core.common.event.EventMessage
import app.login.viewmodel.LoginWelcomeViewModel
import app.network.ResponseHelper
import app.storage.SpCache
import androidx.lifecycle.Observer
import okhttp3.ResponseBody
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

/**
 * 绑定手机
 *
 */
@Route(path = "/login/bindphoneactivity")
class BindPhoneActivity : MvvmActivity() {

    private val viewModel: LoginWelcomeViewModel by lazy { LoginWelcomeViewModel() }
    /**
     * Holds the "code" extra unchanged so it can be forwarded to the next screen.
     */
    private var verifyCode: String  = ""

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onBackPressed() {
        // Posts only when SpCache has no session; the back navigation happens either way.
        if(SpCache.getSession() == null){
            EventBus.getDefault().post(EventMessage<Any>(1000))
        }
        super.onBackPressed()
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initListener() {
        // The !! throws if the activity was started without a "code" extra.
        verifyCode = intent.getStringExtra("code")!!
    }

    override fun initData() {

        findViewById<TextView>(R.id.getcode).setOnClickListener {
            requestCode(this, findViewById<EditText>(R.id.et_phone).text.toString().trim(),"")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bindphone
    }

    override fun initView() {

    }

    override fun onCreated() {
        val rightCount: ArrayList<BaseToolBarLayout.ToolBarRightItem> =
            java.util.ArrayList<BaseToolBarLayout.ToolBarRightItem>()

        toolbar.setTitleConfig(
            "",
            16f,
            R.color.color33,
            3
        )

        toolbar.setRightItems(rightCount)
        toolbar.setBackgroundRes(com.just.agentweb.R.color.white)
        toolbar?.setItemClickListener(this)
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    fun getVerifyCode():String{
        return verifyCode
    }

    internal fun sendVerifyCode(phone: String, areaCode: String) {
        // Checks run in order: empty phone first, then MiscUtils.isValidPhone. Either failure
        // shows a toast, and no request is made.
        if (phone == "") {
            showToast("请输入手机号")

        } else if (!MiscUtils.isValidPhone(phone)) {

            showToast("请输入正确的手机号")

        } else {
            runOnUiThread(Runnable {
                showLoading()
                viewModel.getCode(phone,"").observe(this,
                    object : Observer<Response<ResponseBody>> {
                        override fun onChanged(t: Response<ResponseBody>) {
                            // Dismissed on every response before parsing, so the indicator clears
                            // whatever the outcome.
                            dismissLoading()
                            var mdata =
                                ResponseHelper.parseSingleResponse(String::class.java, t, this@BindPhoneActivity)
                            if (mdata.isSuccess) {
                                // Status 1 routes forward and finishes this screen, so back does
                                // not return to it. Other statuses show the server's message. A
                                // response that does not parse as a success does nothing here.
                                if (mdata.status == 1) {
                                    showToast("发送成功")

                                    ARouter.getInstance()
                                        .build("/login/bindphonenextactivity")
                                        .withString("code", getVerifyCode())
                                        .withString("phone", phone)
                                        .navigation()
                                    finish()
                                }else{
                                    showToast(mdata.message)
                                }
                            }

                        }

                    });

            })

        }
    }

    companion object {
        /**
         * Entry point used by the button's click listener; it forwards straight to sendVerifyCode.
         */
        private fun requestCode(activity: BindPhoneActivity, phone: String, areaNo: String) {
            activity.sendVerifyCode(phone,areaNo)
        }
    }
}
