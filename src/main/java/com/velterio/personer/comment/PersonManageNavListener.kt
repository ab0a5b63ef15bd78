/*
 * Opens the person management screen through ARouter whenever the attached view is clicked.
 */
package com.velterio.personer.comment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object PersonManageNavListener : View.OnClickListener{
    override fun onClick(view: View?) {
        ARouter.getInstance().build("/personal/personmanageactivity").navigation();
    }
}
