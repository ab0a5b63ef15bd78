/*
 * Each tap navigates through ARouter to the /mall/shopsearchactivity route, with no session check.
 */
package app.home

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance()
            .build("/mall/shopsearchactivity")
            .navigation()
    }
}
