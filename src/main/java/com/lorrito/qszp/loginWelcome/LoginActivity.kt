/*
 * Login screen offering three ways in: an SMS code, a WeChat authorization code and carrier
 * one-tap login. Each way sends a request through LoginWelcomeViewModel, parses the reply into a
 * SessionBean with ResponseHelper and, on status 1, saves the session and a token refresh window,
 * posts event 1004, opens the invite-code screen for new users and finishes. The WeChat code
 * arrives as sticky EventBus event 30001, so registration in initView must happen before it can be
 * handled, and onDestroy unregisters. After a code is sent, CountdownTimer drives the resend
 * label.
 */
package com.lorrito.qszp.loginWelcome

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.velterio.commonlibrary.appdataservice.bean.SessionBean
import com.velterio.commonlibrary.appdataservice.bean.TokenReflashBean
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import com.lorrito.qszp.R
import androidx.lifecycle.Observer
import app.core.common.event.EventMessage
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.auth.ui.CountdownTimer
import app.auth.ui.DateUtils
import app.auth.ui.LoginAuthConfigs
import app.auth.ui.MiscUtils
import app.auth.ui.ToastHelper
import app.auth.ui.WeChatShareHelper
import app.login.viewmodel.LoginWelcomeViewModel
import app.network.ResponseHelper
import app.storage.SpCache
import kotlinx.android.synthetic.main.activity_yzh_login_logincontent1.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * 登录界面
 */
@Route(path = "/login/loginactivity")
class LoginActivity : MvvmActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_yzh_login_logincontent1
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Created in initListener, so startCountdown does nothing until then; onDestroy cancels it.
     */
    var countDownTimer: CountdownTimer? = null
    override fun initListener() {
        // The terms checkbox starts checked only when a cached config exists and its isLogin is
        // true; a null config leaves it unchecked.
        if (SpCache.config != null && SpCache.config!!.isLogin)
            ck.isChecked = true
        countDownTimer = CountdownTimer()

    }

    /**
     * Holds the activity weakly, so delayed messages cannot keep a destroyed activity alive;
     * onDestroy clears them all.
     */
    var handler: Handler = WeakRefHandler(this)
    private val viewModel: LoginWelcomeViewModel by lazy { LoginWelcomeViewModel() }

    /**
     * A message's what is the number of seconds left. Each value above zero shows "<n>s" and
     * reschedules n-1 after 1000 ms. For example, sending 3 shows 3s, 2s and 1s, and 0 restores
     * "重新发送" and re-enables the button.
     */
    class WeakRefHandler(activity: LoginActivity) : Handler() {
        private var activityRef: WeakReference<LoginActivity>

        init {
            activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            // Drops the message if the activity has already been collected.
            val activity = activityRef.get() ?: return
            if (msg.what > 0) {
                activity.handler.sendEmptyMessageDelayed(msg.what - 1, 1000)
                activity.tv_getcode?.text = "${msg.what}s"
                activity.tv_sended?.visibility = View.VISIBLE
            } else {
                activity.tv_sended?.visibility = View.GONE
                activity.tv_getcode?.text = "重新发送"
                activity.tv_getcode?.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        // Pending handler messages, the EventBus subscription and the timer are all released
        // before the superclass teardown.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun initData() {
        iv_back.setOnClickListener { onBackPressed() }
        // 8 is Paint.UNDERLINE_TEXT_FLAG. It is added to the existing paint flags.
        tv_getcode.paint.flags = tv_getcode.paint.flags or 8
        // The phone number is trimmed here; the second argument is passed as an empty string.
        tv_getcode.setOnClickListener {
            val phone = et_phone.text.toString()
            sendSmsCode(phone.trim(), "")

        }
        rtv_login.setOnClickListener {
            // SMS login and WeChat login both require the terms checkbox; the one-tap button does
            // not check it here.
            if (ck.isChecked) {
                loginBySmsCode(et_phone.text.toString().trim(), et_code.text.toString().trim())
            } else {
                showToast("请勾选服务条款")
            }
        }
        wx_login.setOnClickListener {
            if (ck.isChecked) {
                // The scene is set before the WeChat login starts. The resulting code is handled
                // only when event 30001 reaches onEventMsg.
                WeChatShareHelper.getInstance().setScene(1)
                WeChatShareHelper.getInstance().loginWeChat()
            } else {
                showToast("请勾选服务条款")
            }
        }
        yj_login.setOnClickListener {
            checkPermissionAndLogin()
        }
        tv_yinsi.setOnClickListener {
            // Both links open the web view at baseUrl plus a hash route, with a title for the
            // page.
            ARouter.getInstance().build("/webview/webviewactivity")
                .withString("urlpath", UrlConstants.baseUrl + "#/privacy")
                    .withString("title", "隐私政策")
                .navigation()
        }
        tv_zhengce.setOnClickListener {
            ARouter.getInstance().build("/webview/webviewactivity")
                .withString("urlpath", UrlConstants.baseUrl + "#/protocol")
                    .withString("title", "用户协议")
                .navigation()
        }
    }

    /**
     * Holds the token from the last successful one-tap authorization.
     */
    var loginToken = ""

    /**
     * If READ_PHONE_STATE is granted, one-tap login starts at once. Otherwise the PHONE and
     * STORAGE groups are requested only when no time is saved under key 5 or more than 48 hours
     * have passed; any other case just shows a toast. The time is saved before the request, so a
     * denial also starts the 48-hour wait. For example, a retry 10 hours after a refused request
     * gets only the toast.
     */
    fun checkPermissionAndLogin() {
        if (PermissionUtils.isGranted(android.Manifest.permission.READ_PHONE_STATE)) {
            oneTapLogin()
        } else if (SpCache.getTime(5).isEmpty() || (SpCache.getTime(5).isNotEmpty() && DateUtils.hoursBetweenTimestamps(System.currentTimeMillis().toString(), SpCache.getTime(5)) > 48)) {
            // 距上次申请权限超过48小时才再次申请
            SpCache.saveTime(5, System.currentTimeMillis().toString())
            val instance = PermissionUtils.of(android.Manifest.permission_group.PHONE,  android.Manifest.permission_group.STORAGE)
            instance.setSimpleCallback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    showToast("请在设置开启权限，否则无法一键登录")
                }

                override fun onGranted() {
                    oneTapLogin()
                }
            })
            instance.request()
        } else {
            ToastHelper.showMessage("请在设置开启权限")
        }
    }

    var authCancelled = false
    fun oneTapLogin() {
        // Returns early when verification is unavailable, before the back button is hidden.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            showToast("一键登录不可用，请确认移动数据有打开")
            return
        }
        // The back button stays hidden while the one-tap auth page is shown. Event 500011 in
        // onEventMsg, or any result other than 6000, makes it visible again.
        iv_back.visibility = View.INVISIBLE
        JVerificationInterface.setCustomUIWithConfig(
            LoginAuthConfigs.buildAuthUiConfig(this))
        // Code 6000 carries the login token, which goes to the server through loginWithToken.
        JVerificationInterface.loginAuth(this, true, object : VerifyListener {
            override fun onResult(code: Int, token: String, s1: String) {
                when (code) {
                    6000 -> {
                        loginToken = token
                        loginWithToken(loginToken, false)
                    }
                    else -> {
                        iv_back.visibility = View.VISIBLE
                        if (!authCancelled && token == "fetch loginToken canceled") {
                            authCancelled = false
                        }
                    }
                }
            }
        })
    }

    /**
     * The phone must pass MiscUtils.isValidPhone and the trimmed code must be exactly 4
     * characters, so "12345" is rejected. Loading shows only after both checks pass.
     */
    private fun loginBySmsCode(phone: String, code: String) {
        if (!MiscUtils.isValidPhone(phone)) {
            showToast("请输入正确的手机号")
            return
        }
        if (code.length != 4) {
            showToast("验证码位数不对")
            return
        }
        showLoading()
        // The LiveData is observed with this activity as owner, and loading is dismissed before
        // the reply is parsed.
        viewModelGetter().login(phone, code).observe(this, Observer<Response<ResponseBody>> {
            dismissLoading()
            val userInfoEntity = ResponseHelper.parseSingleResponse(SessionBean::class.java, it, this)
            if (userInfoEntity.isSuccess) {
                if (userInfoEntity.status == 1) {
                        showToast("登录成功")
                        SpCache.saveSession(userInfoEntity.data as SessionBean)
                        val timestamp = System.currentTimeMillis()
                        // The refresh window starts now and ends expireAt seconds later. For
                        // example, now = 1,000,000 ms and expireAt = 7200 give an end of 8,200,000
                        // ms. Both values are stored as strings.
                        SpCache.saveTokenReflash(TokenReflashBean(timestamp.toString() + "", (`timestamp` + userInfoEntity.data!!.expireAt * 1000).toString() + ""))
                        // Event 1004 is posted before this screen finishes.
                        EventBus.getDefault().post(EventMessage<Any?>(1004))
                    // A new user is routed to the invite-code screen, then this activity closes
                    // either way.
                    if ((userInfoEntity.data as SessionBean).isNewUser) {
                        ARouter.getInstance().build("/login/bindinvitecodeactivity").navigation()
                    }
                    finish()
                } else {
                    showToast(userInfoEntity.message)
                }

            } else {
                showToast(userInfoEntity.message)

            }

        })
    }
    /**
     * An empty phone number is checked first, so it gets its own message rather than the
     * invalid-number one.
     */
    fun sendSmsCode(phone: String, mode: String) {
        if (phone == "") {
            showToast("请输入手机号")
            return
        }
        if (!MiscUtils.isValidPhone(phone)) {
            showToast("请输入正确的手机号")
            return
        }
        showLoading()
        viewModelGetter().getCode(phone, "").observe(this, Observer<Response<ResponseBody>> {
            dismissLoading()
            val userInfoEntity = ResponseHelper.parseSingleResponse(String::class.java, it, this)
            // When isSuccess is false, no message is shown; the loading indicator has already been
            // dismissed.
            if (userInfoEntity.isSuccess) {
                if (userInfoEntity.status == 1) {
                    // The button stays disabled until the countdown reaches zero in
                    // startCountdown's tick callback.
                    tv_getcode.isEnabled = false
                    showToast("发送成功")
                    // 启动倒计时
                    startCountdown(59 * 1000)
                    // The label shows 59s right after the countdown starts.
                    tv_getcode?.text = "59s"
                    tv_sended?.visibility = View.VISIBLE
                } else {
                    showToast(userInfoEntity.message)
                }
            }
        })
    }

    /**
     * The success handling matches loginBySmsCode, but the request carries the one-tap token
     * instead of a phone number and code.
     */
    private fun loginWithToken(token: String, isAuthCode: Boolean = false) {
        showLoading()
        viewModelGetter().oneKeyLogin(token).observe(this, Observer<Response<ResponseBody>> {
            dismissLoading()
            val userInfoEntity = ResponseHelper.parseSingleResponse(SessionBean::class.java, it, this)
            if (userInfoEntity.isSuccess) {
                if (userInfoEntity.status == 1) {
                    showToast("登录成功")
                    SpCache.saveSession(userInfoEntity.data as SessionBean)
                    val timestamp = System.currentTimeMillis()
                    SpCache.saveTokenReflash(TokenReflashBean(timestamp.toString() + "", (`timestamp` + userInfoEntity.data!!.expireAt * 1000).toString() + ""))
                    EventBus.getDefault().post(EventMessage<Any?>(1004))
                    if ((userInfoEntity.data as SessionBean).isNewUser) {
                        ARouter.getInstance().build("/login/bindinvitecodeactivity").navigation()
                    }
                    finish()
                } else {
                    showToast(userInfoEntity.message)
                }
            } else {
                showToast(userInfoEntity.message)
            }
        })
    }
    /**
     * Ticks every 1000 ms, and each tick shows whole seconds by integer division, so 58,500 ms
     * shows "58s". At zero or below, the button is reset and re-enabled.
     */
    fun startCountdown(time: Long) {
        countDownTimer?.start(time, 1000, object : CountdownTimer.TickListener {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished > 0L) {
                    tv_getcode?.text = "${millisUntilFinished / 1000}s"
                } else {
                    tv_sended?.visibility = View.GONE
                    tv_getcode?.text = "重新发送"
                    tv_getcode?.isEnabled = true
                }
            }
        })
    }
    /**
     * Status 1 logs in like the other paths. Status 2 passes the same code to the bind-phone
     * screen and closes this one. Any other status shows the server message.
     */
    private fun loginByAuthCode(code: String) {
        showLoading()
        viewModelGetter().wxLogin(code).observe(this, Observer<Response<ResponseBody>> {
            dismissLoading()
            val userInfoEntity = ResponseHelper.parseSingleResponse(SessionBean::class.java, it, this)
            if (userInfoEntity.isSuccess) {
                when (userInfoEntity.status) {
                    1 -> {
                        showToast("登录成功")
                        SpCache.saveSession(userInfoEntity.data as SessionBean)
                        val timestamp = System.currentTimeMillis()
                        SpCache.saveTokenReflash(TokenReflashBean(timestamp.toString() + "", (`timestamp` + userInfoEntity.data!!.expireAt * 1000).toString() + ""))
                        EventBus.getDefault().post(EventMessage<Any?>(1004))
                        if ((userInfoEntity.data as SessionBean).isNewUser) {
                            ARouter.getInstance().build("/login/bindinvitecodeactivity").navigation()
                        }
                        finish()
                    }
                    2 -> {
                        ARouter.getInstance().build("/login/bindphoneactivity").withString("code", code).navigation()
                        finish()
                    }

                    else -> showToast(userInfoEntity.message)
                }

            } else {
                showToast(userInfoEntity.message)
            }
        })
    }
    fun viewModelGetter(): LoginWelcomeViewModel {
        return viewModel
    }
    /**
     * When no session is saved, event 1000 is posted before the screen closes, so leaving without
     * logging in is broadcast.
     */
    override fun onBackPressed() {
        if (SpCache.session == null) {
            EventBus.getDefault().post(EventMessage<Any?>(1000))
        }
        super.onBackPressed()
    }
    /**
     * Because the subscription is sticky, a 30001 event posted before registration is still
     * delivered when this activity registers. Removing it after use stops it from being delivered
     * again to a later registration. The data is cast to String as the WeChat code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        if (eventMessage.code == 30001) {
            val code = eventMessage.data as String
            loginByAuthCode(code)
            EventBus.getDefault().removeStickyEvent(eventMessage)
        } else if (eventMessage.code == 500011) {
            // Makes the back button visible again after the one-tap flow hid it.
            iv_back.visibility = View.VISIBLE
        }
    }
    override fun initView() {
        // Registration happens here, so sticky events are delivered as this screen is set up.
        EventBus.getDefault().register(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Light status bar mode keeps dark icons readable on the light grey bar color.
        BarUtils.setStatusBarColor(this, Color.parseColor("#f3f3f3"))
    }
}
