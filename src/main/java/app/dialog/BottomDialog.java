/*
 * Builds a full-width dialog pinned to the bottom of the screen that shows a given charge text
 * with confirm and cancel buttons. Confirm calls the listener with the fixed position 2 and then
 * dismisses, while cancel only dismisses. A touch outside the window also closes it. The dialog is
 * returned without being shown, so the caller must call show.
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

import com.flyco.roundview.RoundTextView;

public class BottomDialog {
    /**
     * Callback for the confirm button; the only position this dialog sends is 2.
     */
    public interface OnTypeSelectedListener {
        void OnSelectType(int position);
    }
    public static Dialog createBottomDialog(Context context, String chargeInput, final OnTypeSelectedListener listener){
        final Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        View view = View.inflate(context, LayoutRes.bottomDialog, null);

        TextView confirm = (TextView) view.findViewById(IdRes.confirmButton);
        TextView cancel = (TextView) view.findViewById(IdRes.cancelButton);
        RoundTextView chargeTv = (RoundTextView) view.findViewById(IdRes.chargeText);
        chargeTv.setText(chargeInput);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A null listener is allowed; confirm then just closes the dialog.
                if (listener != null) {
                    listener.OnSelectType(2);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // Width is set to MATCH_PARENT and gravity to BOTTOM before setAttributes, so both changes
        // reach the window.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        return dialog;
    }
}
