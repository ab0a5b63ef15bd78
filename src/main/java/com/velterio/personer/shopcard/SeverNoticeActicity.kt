/*
 * Shows a notice screen: onLayoutReady gives the toolbar a fixed title and background, no
 * right-side items, and this activity as its click listener. initTitle fills a single text view
 * with the "notice" string from the launching intent; the other setup hooks are empty.
 */
package com.velterio.personer.shopcard

import android.widget.TextView
import app.base.ColorRes
import app.base2.BaseActivity
import app.shop.personal.BackgroundIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout

@Route(path = "/personal/severnoticeacticity")
class SeverNoticeActicity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return LayoutIds.activity_sever_notice
    }

    override fun onLayoutReady() {
        val items: MutableList<BaseToolBarLayout.ToolBarRightItem> = ArrayList()
        toolBarLayout.setTitleConfig("服务说明", 16f, ColorRes.title_text, 3)
        toolBarLayout.setRightItems(ArrayList(items))
        toolBarLayout.setBackgroundRes(BackgroundIds.toolbar)
        toolBarLayout.setItemClickListener(this@SeverNoticeActicity)
    }

    override fun initTitle() {
        // Any exception while finding the view or setting its text is swallowed so the screen
        // still opens; with no "notice" extra, getStringExtra returns null and that null is what
        // gets set.
        try {
            val tvBack = findViewById<TextView>(ViewIds.notice)
            tvBack.text = intent.getStringExtra("notice")
        } catch (ex: Exception) {
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initView() {
    }

    override fun initEvent() {
    }

    override fun initDataLoad() {
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }
}
