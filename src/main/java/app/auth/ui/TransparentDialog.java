/*
 * Dialog with its own theme and the login layout. Back can cancel it, but touching outside can't.
 * Dimming is set to zero so what lies behind stays at full brightness.
 */
package app.auth.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import app.base.LayoutRes;
import app.base.ResourceIdsOne;

public class TransparentDialog extends Dialog {


    public TransparentDialog(Context context) {
        super(context, ResourceIdsOne.dialogTheme);
        setContentView(LayoutRes.loginDialogLayout);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        //背后灯
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
    }

}
