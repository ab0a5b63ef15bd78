/*
 * On tap, routes to /personal/personalinfoactivity when SpCache holds a session, and to
 * /login/loginactivity when getSession returns null.
 */
package app.home

import android.view.View
import app.storage.SpCache
import com.alibaba.android.arouter.launcher.ARouter

object PersonalInfoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (SpCache.getSession() == null) {
            ARouter.getInstance()
                .build("/login/loginactivity")
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/personal/personalinfoactivity")
                .navigation()
        }
    }
}
