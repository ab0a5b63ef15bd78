/*
 * Opens the /mall/shopcaractivity route only when SpCache has a session; with no session the tap
 * goes to the login route instead.
 */
package app.home

import android.view.View
import app.storage.SpCache
import com.alibaba.android.arouter.launcher.ARouter

object ShopCartClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SpCache.getSession() != null) {
            ARouter.getInstance()
                .build("/mall/shopcaractivity")
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/login/loginactivity")
                .navigation()
        }
    }
}
