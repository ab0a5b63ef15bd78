/*
 * Stateless singleton click handler that opens the /personal/comminfoactivity route through
 * ARouter, whatever view was clicked.
 */
package com.velterio.personer.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 个人信息点击事件
 */
object CommInfoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/personal/comminfoactivity").navigation()
    }
}
