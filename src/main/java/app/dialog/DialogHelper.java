/*
 * Factory methods that wrap a caller-supplied view in a dialog using the shared dialog style and a
 * chosen window gravity. They differ in width and outside-touch handling: the gravity dialog spans
 * the screen width, the margin dialog is narrower by a margin on each side, and the cancelable one
 * keeps the window's width and lets the caller decide whether an outside touch cancels. Each
 * dialog is returned without being shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.auth.ui.DensityUtils;
import app.base.ResourceIdsOne;

public class DialogHelper {
    public static Dialog createGravityDialog(Context context,View view,int gravity){
        final Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        dialog.setContentView(view);
        // Outside touches do not close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = DensityUtils.getScreenWidth(context);
        win.setGravity(gravity);
        win.setAttributes(lp);
        return dialog;
    }
    public static Dialog createMarginDialog(Context context,View view,int gravity,float horizontalMargin){
        Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // A margin of -1 skips the width change and keeps the window's width. Otherwise the margin
        // is doubled to cover both sides and converted by dpToPx before being subtracted from the
        // screen width.
        if (horizontalMargin!=-1){
            lp.width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context,horizontalMargin*2);
        }
        win.setGravity(gravity);
        win.setAttributes(lp);
        return dialog;
    }
    /**
     * Delegates unchanged to createCancelableDialog.
     */
    public static Dialog createDialog(Context context, View view, int gravity, boolean isCanceled) { return createCancelableDialog(context, view, gravity, isCanceled); }
    public static Dialog createCancelableDialog(Context context,View view,int gravity,boolean isCanceled){
        Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCanceled);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(gravity);
        win.setAttributes(lp);
        return dialog;
    }
}
