/*
 * Stateless singleton click handler that opens the /personal/unregisteractivity route through
 * ARouter, whatever view was clicked.
 */
package com.velterio.personer.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 注销账号
 */
object UnregisterClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/personal/unregisteractivity").navigation()
    }
}
