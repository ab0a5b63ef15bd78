/*
 * Lets the user enter an invite code or phone number and bind it through LoginWelcomeViewModel.
 * The screen closes one second after the server reports status 1. initData wires the skip button
 * to close the screen at once and the confirm button to send the typed text. onCreated sets up a
 * plain toolbar with no right-hand items.
 */
package com.lorrito.qszp.loginWelcome

import android.os.Handler
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.lorrito.qszp.R
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.login.viewmodel.LoginWelcomeViewModel
import app.network.ResponseHelper
import androidx.lifecycle.Observer
import okhttp3.ResponseBody
import retrofit2.Response

@Route(path = "/login/bindinvitecodeactivity")
class BindInviteCodeActivity : MvvmActivity() {
    private val viewModel: LoginWelcomeViewModel by lazy { LoginWelcomeViewModel() }
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initListener() {
    }

    override fun initData() {
        findViewById<TextView>(R.id.skip).setOnClickListener{
            finish()
        }
        findViewById<Button>(R.id.comfirm).setOnClickListener{
            // An empty field shows a toast and sends nothing. Any non-empty text, including spaces
            // only, is sent exactly as typed.
            if (findViewById<EditText>(R.id.et_code).text.toString().length > 0) {
                showLoading()
                viewModel.bindInviteCode(findViewById<EditText>(R.id.et_code).text.toString()).observe(this,
                    object : Observer<Response<ResponseBody>> {
                        override fun onChanged(t: Response<ResponseBody>) {
                            // The loading indicator is dismissed on every response before parsing,
                            // so it also clears when the request fails.
                            dismissLoading()
                            var mdata =
                                ResponseHelper.parseSingleResponse(String::class.java, t, this@BindInviteCodeActivity)
                            if (mdata.isSuccess) {
                                // Only a successful parse with status 1 closes the screen, after a
                                // 1000 ms delay; any other result leaves it open.
                                if (mdata.status == 1) {
                                    Handler().postDelayed({ finish() },1000)
                                }
                            }

                        }

                    });
            }else{
                showToast("请输入邀请人推荐码或手机号")
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_invite
    }

    override fun initView() {

    }

    override fun onCreated() {
        // An empty list gives the toolbar no right-hand items.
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
}
