/*
 * Builds a centered dialog from the ok-dialog layout whose single ok button dismisses it; a touch
 * outside also closes it. The dialog is returned without being shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.IdRes;
import app.base.LayoutRes;
import app.base.ResourceIdsOne;

public class OkDialogHelper {
    public static Dialog createOkDialog(Context context){
        final Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        View view = View.inflate(context, LayoutRes.okDialog, null);

        TextView ok = (TextView) view.findViewById(IdRes.okButton);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Only gravity is changed; width and height keep the window's existing attributes.
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        return dialog;
    }
}
