/*
 * Builds a centered dialog that shows the cached user account, collects a verification code and
 * reports each button tap to a callback as a type plus text. Confirm and cancel report and then
 * close; cancel will not go on while the input is empty. Resend reports without closing. The
 * resend view starts disabled and is kept in a public static field so it can be enabled later, and
 * each call to show replaces it. The Dialog is returned undisplayed, and the caller must show it.
 */
package app.dialog.choice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velterio.commonlibrary.view.RoundNewTextView;

import app.auth.ui.DensityUtils;
import app.auth.ui.ToastHelper;
import app.res.ids.DialogThemeIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import app.storage.SpCache;

public class VerifyCodeDialog {
  /**
   * Points only at the resend view of the most recently built dialog, and keeps that view
   * reachable after the dialog closes.
   */
  public static  TextView resendView;
    public interface  VerifyListener2{
        /**
         * @param type 1 for the confirm button, 2 for the cancel button with an entered code, 3 for the resend button
         * @param codeStr the entered code, empty for types 1 and 3
         */
        void onResult(int type, String codeStr);
    }

    public static Dialog show(Context mContext,final VerifyListener2 listener){

        Dialog dialog  = new Dialog(mContext,DialogThemeIds.dialogTheme);
        View contentView = View.inflate(mContext, LayoutIds.dialogVerifyCode,null);

        TextView  confirm = (RoundNewTextView) contentView.findViewById(ViewIds.confirmButton);
        TextView  cancel = (RoundNewTextView) contentView.findViewById(ViewIds.cancelButton);
        TextView account = contentView.findViewById(ViewIds.accountText);
        EditText verifyCode = contentView.findViewById(ViewIds.inviteCodeInput);
        resendView =  contentView.findViewById(ViewIds.resendButton);
        // The account is read once, when the dialog is built, and is not refreshed while the
        // dialog is open.
        account.setText(SpCache.CacheAccessor.getUserInfo().getUserAccount());
        // Because the view starts disabled, resend clicks reach the listener only after something
        // enables it through resendView.
        resendView.setEnabled(false);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onResult(1,"");
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected, so a code made of spaces passes. On rejection
                // a toast appears, the listener is not called and the dialog stays open.
                if (verifyCode.getText().toString().isEmpty()){
                    ToastHelper.showMessage("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    return;
                }
                if (listener!=null){
                    listener.onResult(2,verifyCode.getText().toString());
                }
                dialog.dismiss();
            }
        });


        // Resend leaves the dialog open so the user can still enter the new code.
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onResult(3,"");
                }
            }
        });

        dialog.setContentView(contentView);
        // Outside taps are ignored, so without a button the dialog closes only through the back
        // key or a dismiss call.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // The width is 85% of the screen width, as in SelectTypeDialog: a 1080 px screen gives
        // 918.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(mContext) * 0.85F);

        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

        return dialog;
    }


}
