/*
 * Shows a privacy policy screen whose only logic is toolbar setup, with no top margin and a status
 * bar that is not light.
 */
package com.velterio.personer.setting

import android.view.Gravity
import app.base.ColorRes
import app.base2.BaseActivity
import app.res.ids.ColorIds
import app.res.ids.LayoutIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout

@Route(path = "/personal/privacyactivity")
class PrivacyActivity : BaseActivity() {

    override fun getLayoutResId() = LayoutIds.activity_privacy


    override fun initView() {
      
    }

    override fun initEvent() {
    }

    override fun initDataLoad() {

    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun initTitle() {

    }
    /**
     * The toolbar gets a centred 16F title, an empty list of right items, the toolbar background
     * colour and this activity as its item click listener.
     */
    override fun onLayoutReady() {
        val items = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val headerLayout = getToolBarLayout()!!
        headerLayout.setTitleConfig("隐私政策",16F, ColorRes.title_text, Gravity.CENTER)
        headerLayout.setRightItems(items)
        headerLayout.setBackgroundRes(ColorIds.toolbar_background)
        headerLayout.setItemClickListener(this)

    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }


}
