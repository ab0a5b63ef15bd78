/*
 * Stateless singleton click handler that opens the shared web view route on the #/faq page of
 * UrlConstants.HOST_WEB. It passes a fixed title and isAutoTitle set to true as extras.
 */
package com.velterio.personer.setting

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import app.base.UrlConstants

/**
 * 常见问题
 */
object FaqClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        ARouter.getInstance()
            .build("/webview/webviewactivity")
            .withString("urlpath", UrlConstants.HOST_WEB+"#/faq")
            .withString("title", "常见问题")
            .withBoolean("isAutoTitle", true)
            .navigation()
    }
}
