/*
 * Shows the verified identity stored in the cached person, its name and a masked ID number, with a
 * back button that closes the screen.
 */
package com.velterio.personer.setting

import android.widget.ImageView
import android.widget.TextView
import app.base2.BaseActivity
import app.storage.SpCache
import app.auth.ui.MiscUtils
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 实名认证-已认证信息展示
 */
@Route(path = "/personal/authen3activity")
class Authen3Activity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return LayoutIds.activity_authen3
    }

    override fun initTitle() {

    }

    override fun initView() {
    }

    override fun initDataLoad() {
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initEvent() {
        val accessor = SpCache.accessor
        val person = accessor.person
        findViewById<TextView>(ViewIds.tv_name).text = person?.fullName
        // The name is shown as stored, while the ID number always passes through
        // MiscUtils.maskIdNumber first.
        findViewById<TextView>(ViewIds.tv_idcard).text = MiscUtils.maskIdNumber(person?.idCard)
    }

}
