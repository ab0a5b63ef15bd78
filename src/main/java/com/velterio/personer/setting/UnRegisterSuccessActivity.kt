/*
 * Final screen after account deletion. It shows the masked account from SpCache.session, and
 * initEvent clears the stored session, person and refresh-token data. The label therefore depends
 * on initTitle reading the account before initEvent clears it. Both the back key and the finish
 * button open the login route and close this screen.
 */
package com.velterio.personer.setting

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.shared.common.R as CommonR
import app.base2.BaseActivity
import app.storage.SpCache
import app.auth.ui.MiscUtils
import app.shared.personal.R

/**
 * 注销成功
 */
@Route(path = "/personal/unregistersuccessactivity")
class UnRegisterSuccessActivity:BaseActivity() {

    /**
     * Back always opens the login route instead of returning to the previous screen; btn_over
     * reuses this path.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/login/loginactivity").navigation()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_unregister_succ
    }

    /**
     * Toolbar with a transparent background, an empty title, no right-side items and a custom back
     * icon.
     */
    override fun onLayoutReady() {
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val layout = getToolBarLayout()
        layout.setTitleConfig("", 16f, CommonR.color.toolbar_title, 3)
        layout.setRightItems(rightItems)
        layout.setBackgroundRes(R.color.transparent_bg)
        layout?.setItemClickListener(this)
        layout.setBackIconResource(R.drawable.back)
    }

    override fun initDataLoad() {
        // Routes the finish button through onBackPressed, so both exits behave the same.
        findViewById<RoundTextView>(R.id.btn_over).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.phone_lable).setText(
            MiscUtils.maskPhone(SpCache.session?.userAccount))
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled() = false

    override fun initView() {

    }

    /**
     * Drops the stored session, person and refresh-token data once deletion has succeeded.
     */
    override fun initEvent() {
        SpCache.clearSession()
        SpCache.clearPerson()
        SpCache.clearTokenReflash()
    }

}
