/*
 * Builds a title, a numeric code field and a bind button in code. A tap sends the phone, the typed
 * code and the WeChat code through the view model and observes the answer. A successful answer is
 * stored in SpCache, a token refresh window is computed from expireAt, event 1004 is posted, and a
 * new user is routed to invite-code binding before the screen closes. Any other answer shows its
 * message and keeps the screen open.
 */
package com.lorrito.qszp.loginWelcome

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.auth.ui.DensityUtils
import app.auth.ui.MiscUtils
import app.auth.ui.ToastHelper
import app.core.common.event.EventMessage
import app.login.viewmodel.LoginWelcomeViewModel
import app.network.ResponseHelper
import app.storage.SpCache
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorrito.qszp.R
import com.velterio.commonlibrary.appdataservice.bean.SessionBean
import com.velterio.commonlibrary.appdataservice.bean.TokenReflashBean
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * 绑定手机（第二步）: takes the SMS code sent to the phone entered on BindPhoneActivity and binds that phone to the
 * WeChat account of the login code (Login/BindAccount). The session that comes back is kept as LoginActivity keeps
 * it. The screen is built in code.
 */
@Route(path = "/login/bindphonenextactivity")
class BindPhoneNextActivity : AppCompatActivity() {

    /**
     * Built lazily, so it first exists when bindPhone runs.
     */
    private val viewModel: LoginWelcomeViewModel by lazy { LoginWelcomeViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras come from BindPhoneActivity: the WeChat login code and the phone the SMS went to.
        val wxCode = intent.getStringExtra("code")!!
        // Both reads use !!, so opening the screen without code or phone throws before any view is
        // built.
        val phone = intent.getStringExtra("phone")!!
        val padding = DensityUtils.dp2px(this, 16f)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(padding, padding, padding, padding)

        val title = TextView(this)
        // maskPhone only changes the text shown in the title. bindPhone still sends the full
        // number.
        title.text = "验证码已发送至" + MiscUtils.maskPhone(phone)
        title.textSize = 16f
        title.setTextColor(Color.parseColor("#333333"))
        root.addView(title)

        val etCode = EditText(this)
        // With an id, the EditText saves its typed text and restores it when the activity is
        // recreated.
        etCode.id = R.id.et_code
        etCode.hint = "请输入验证码"
        etCode.inputType = InputType.TYPE_CLASS_NUMBER
        root.addView(etCode)

        val confirm = TextView(this)
        confirm.id = R.id.comfirm
        confirm.text = "绑定"
        confirm.gravity = Gravity.CENTER
        confirm.setTextColor(Color.WHITE)
        confirm.setBackgroundColor(Color.parseColor("#F21C1C"))
        confirm.setPadding(padding, padding / 2, padding, padding / 2)
        // The typed code is trimmed on each tap, while the phone and WeChat code stay fixed for
        // the screen's lifetime.
        confirm.setOnClickListener { bindPhone(phone, etCode.text.toString().trim(), wxCode) }
        root.addView(confirm)

        setContentView(root)
    }

    private fun bindPhone(phone: String, code: String, wxCode: String) {
        // A blank code is empty after trimming, so it is refused here before any request is made.
        if (code.isEmpty()) {
            ToastHelper.showMessage("请输入验证码")
            return
        }
        // Each tap starts a new request with a new observer. With this activity as owner, the
        // observers stop when it is destroyed.
        viewModel.bindAccount(phone, code, wxCode).observe(this, Observer<Response<ResponseBody>> {
            val entity = ResponseHelper.parseSingleResponse(SessionBean::class.java, it, this)
            // Needs both a successful parse and a server status of 1. Anything else, including a
            // parse failure, shows entity.message.
            if (entity.isSuccess && entity.status == 1) {
                val session = entity.data as SessionBean
                SpCache.saveSession(session)
                val timestamp = System.currentTimeMillis()
                // The refresh window runs from now to now plus expireAt seconds, both kept as
                // strings. For example, 1000000 ms and expireAt 3600 give an end of 4600000.
                SpCache.saveTokenReflash(TokenReflashBean(timestamp.toString(), (timestamp + session.expireAt * 1000).toString()))
                // Posted after the session is stored, so a listener that reads SpCache sees the
                // new session.
                EventBus.getDefault().post(EventMessage<Any?>(1004))
                if (session.isNewUser) {
                    // This screen finishes either way, so pressing back on the invite-code screen
                    // skips it.
                    ARouter.getInstance().build("/login/bindinvitecodeactivity").navigation()
                }
                finish()
            } else {
                ToastHelper.showMessage(entity.message)
            }
        })
    }

    override fun onBackPressed() {
        // As on BindPhoneActivity: leaving without a session posts 1000.
        if (SpCache.session == null) {
            EventBus.getDefault().post(EventMessage<Any?>(1000))
        }
        super.onBackPressed()
    }
}
