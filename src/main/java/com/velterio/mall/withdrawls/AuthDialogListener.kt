/*
 * Handles the two buttons of a TwoButtonDialog: the left button does nothing, and the right one
 * opens the ARouter path "/personal/authen1activity".
 */
package com.velterio.mall.withdrawls

import app.ui.dialog.TwoButtonDialog
import com.alibaba.android.arouter.launcher.ARouter

class AuthDialogListener : TwoButtonDialog.OnDialogClickListener{

    override fun onDialogLeftOnclickListener() {

    }

    override fun onDialogRightOnclickListener() {

        ARouter.getInstance().build("/personal/authen1activity").navigation()
    }

}
