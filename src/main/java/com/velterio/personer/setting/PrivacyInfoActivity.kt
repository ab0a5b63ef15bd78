/*
 * Privacy screen with a single push switch backed by the isOpenPush flag in SpCache.config.
 * initTitle paints the switch from the stored flag, with kaiqi_xz for on and kaiqi for off. The
 * click handler set in initDataLoad flips the flag, swaps the image to match and writes the whole
 * config back.
 */
package com.velterio.personer.setting

import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.shared.common.R as CommonR
import app.base2.BaseActivity
import app.storage.SpCache
import app.shared.personal.R

/**
 * 隐私设置
 */
@Route(path = "/personal/privacyinfoactivity")
class PrivacyInfoActivity:BaseActivity() {
    /**
     * Sets up the base toolbar with the title 隐私 at size 16f and no right-side items.
     */
    override fun onLayoutReady() {
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val layout = getToolBarLayout()
        layout.setTitleConfig("隐私", 16f, CommonR.color.toolbar_title, 3)
        layout.setRightItems(rightItems)
        layout.setBackgroundRes(R.color.toolbar_bg)
        layout?.setItemClickListener(this)
    }

    override fun initDataLoad() {
        //切换推送开关
        findViewById<ImageView>(R.id.iv_check).setOnClickListener {
            // Reads the config fresh on every click and requires it to be non-null, because of the
            // force unwrap.
            val config = SpCache.config!!
            if(config.isOpenPush){
                findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.kaiqi)
                config.isOpenPush = false
            }else{
                findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.kaiqi_xz)
                config.isOpenPush = true
            }
            // Saving after the toggle lets the next visit show the new state through initTitle.
            SpCache.saveConfig(config)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.mec_priacy_set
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

    override fun initEvent() {
    }

    /**
     * Uses the same image mapping as the click handler, so the icon on open matches the stored
     * flag.
     */
    override fun initTitle() {
        val config = SpCache.config!!
        if(config.isOpenPush){
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.kaiqi_xz)
        }else{
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.kaiqi)
        }
    }

}
