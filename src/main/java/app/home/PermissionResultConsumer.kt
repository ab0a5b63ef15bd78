/*
 * Receives a permission result as a Boolean: if granted it navigates to the /scan/sqrCodeActivity
 * route through ARouter, otherwise it shows a toast asking the user to enable the permission in
 * settings.
 */
package app.home

import app.auth.ui.ToastHelper
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.functions.Consumer

object PermissionResultConsumer : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            ARouter.getInstance()
                .build("/scan/sqrCodeActivity")
                .navigation()
        } else {
            ToastHelper.showMessage("请在设置开启权限")
        }
    }
}
