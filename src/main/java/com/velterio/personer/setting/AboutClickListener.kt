/*
 * Stateless singleton click handler that opens the /personal/aboutactivity route through ARouter,
 * whatever view was clicked.
 */
package com.velterio.personer.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 关于我们点击事件
 */
object AboutClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance().build("/personal/aboutactivity").navigation()
    }
}
