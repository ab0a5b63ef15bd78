package com.velterio.personer.setting

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ColorRes
import app.base.LayoutRes
import app.base2.BaseActivity
import app.res.ids.ColorIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout

/**
 * 关于我们：应用名称与版本号
 */
@Route(path = "/personal/aboutactivity")
class AboutActivity : BaseActivity() {

    // An empty FrameLayout; the page is built into it in initView.
    override fun getLayoutResId() = LayoutRes.softKeyboardLayout

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onLayoutReady() {
        val headerLayout = getToolBarLayout()
        headerLayout.setTitleConfig("关于我们", 16F, ColorRes.title_text, Gravity.CENTER)
        headerLayout.setRightItems(ArrayList<BaseToolBarLayout.ToolBarRightItem>())
        headerLayout.setBackgroundRes(ColorIds.toolbar_background)
        headerLayout.setItemClickListener(this)
    }

    override fun initView() {
        val info = packageManager.getPackageInfo(packageName, 0)
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.gravity = Gravity.CENTER_HORIZONTAL
        page.setPadding(0, 120, 0, 0)
        val name = TextView(this)
        name.text = applicationInfo.loadLabel(packageManager)
        name.textSize = 18f
        page.addView(name)
        val version = TextView(this)
        version.text = "版本 ${info.versionName}"
        version.textSize = 14f
        page.addView(version)
        (contentLayout!!.getChildAt(0) as FrameLayout).addView(page)
    }

    override fun initEvent() {
    }

    override fun initDataLoad() {
    }

    override fun initTitle() {
    }
}
