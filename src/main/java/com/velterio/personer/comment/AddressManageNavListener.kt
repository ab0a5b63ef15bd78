/*
 * Opens the address management screen through ARouter whenever the attached view is clicked.
 */
package com.velterio.personer.comment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object AddressManageNavListener : View.OnClickListener{
    override fun onClick(view: View?) {
        ARouter.getInstance().build("/personal/addrmanageactivity").navigation();
    }
}
