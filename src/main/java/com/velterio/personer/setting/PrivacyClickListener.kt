/*
 * Stateless singleton click handler that opens the /personal/privacyinfoactivity route through
 * ARouter, whatever view was clicked.
 */
package com.velterio.personer.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 隐私
 */
object PrivacyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/personal/privacyinfoactivity").navigation()
    }
}
