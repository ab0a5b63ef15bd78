/*
 * Settings hub screen. It shows the current cache size, and each row is wired to a shared
 * click-listener object that routes to another screen. Cache clearing and logout are handled in
 * place. The activity registers with EventBus in initView, unregisters in onDestroy, and finishes
 * itself when an event with code 1000 arrives. Logout calls the Login/Logout request; whether that
 * succeeds or fails, it clears the same stored data, opens the login route, posts event code 1008
 * and closes.
 */
package com.velterio.personer.setting

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import app.base.UrlConstants
import app.base2.BaseActivity
import app.network.NetRequest
import app.common.RequestParams
import app.storage.SpCache
import app.core.common.event.EventMessage
import app.auth.ui.CacheUtil
import app.shared.personal.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置
 */
@Route(path = "/personal/settingactivity")
class SettingActivity : BaseActivity() {

    /**
     * Paired with the unregister in onDestroy; EventBus throws if the same instance is registered
     * twice.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        // Fills the cache label from CacheUtil.getCacheSize when the screen sets up its events.
        findViewById<TextView>(R.id.tv_cache).text = CacheUtil.getCacheSize(this)
    }

    override fun initDataLoad() {
        //退出登录
        findViewById<RoundTextView>(R.id.btn_logout).setOnClickListener { view ->
            logout()
        }
        //个人资料
        findViewById<LinearLayout>(R.id.llPerComm).setOnClickListener(CommInfoClickListener)
        //关于我们
        findViewById<LinearLayout>(R.id.llWe).setOnClickListener(AboutClickListener)
        //常见问题
        findViewById<LinearLayout>(R.id.llQues).setOnClickListener(FaqClickListener)
        //清除缓存
        findViewById<LinearLayout>(R.id.llClearCache).setOnClickListener { view ->
            CacheUtil.clearCache(this)
            // Writes a fixed zero label instead of calling CacheUtil.getCacheSize again after
            // clearing.
            findViewById<TextView>(R.id.tv_cache).text = "0.00K"
            showToast("清除成功")
        }
        //注销账号
        findViewById<LinearLayout>(R.id.llRegOff).setOnClickListener(UnregisterClickListener)
        //隐私
        findViewById<LinearLayout>(R.id.llPriacy).setOnClickListener(PrivacyClickListener)
        // The custom back icon just closes this screen.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view ->
            finish()
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_settings
    }

    override fun initTitle() {

    }

    /**
     * 退出
     */
    fun logout(){
        showLoading()
        RequestParams.createJsonObject()
        val request = NetRequest<String>(String::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        // The success and error callbacks run identical cleanup, so the local logout happens even
        // when the server call fails.
        request.setOnSuccess { data: BaseEntity<String> ->
            dismissLoading()
            // Clears session, person, address and refresh-token data before routing to login.
            SpCache.run {
                clearSession()
                clearPerson()
                clearAddress()
                clearTokenReflash()
            }
            ARouter.getInstance().build("/login/loginactivity").navigation()
            // Posts event code 1008 after starting the login route; its subscribers are not in
            // this screen.
            EventBus.getDefault().post(EventMessage<Any>(1008))
            finish()
        }
        request.setOnError { code: Int, msg: String ->
            dismissLoading()
            SpCache.run {
                clearSession()
                clearPerson()
                clearAddress()
                clearTokenReflash()
            }
            ARouter.getInstance().build("/login/loginactivity").navigation()
            EventBus.getDefault().post(EventMessage<Any>(1008))
            finish()
        }
        // Sends the request with the Login and Logout path arguments; neither callback reads the
        // response body.
        request.requestGetRaw(this,"Login", "Logout")
    }

    override fun onDestroy() {
        //反注册eventbus
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread so finish() runs on the UI thread; all codes other than 1000
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: EventMessage<*>) {
        if(msg.code == 1000) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
