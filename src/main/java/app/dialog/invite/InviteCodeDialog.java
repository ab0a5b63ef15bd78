/*
 * Builds a centered dialog that collects an invite code and reports the tap to a callback as a
 * type plus text. Confirm reports type 1 with an empty string and closes. Cancel first checks that
 * the input is not empty, then reports type 2 with the entered text and closes. The window is
 * sized to three quarters of the screen width, and the Dialog is returned undisplayed for the
 * caller to show.
 */
package app.dialog.invite;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.ui.DensityUtils;
import app.auth.ui.ToastHelper;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public class InviteCodeDialog {

    public interface InviteListener {
        /**
         * @param type 1 for the confirm button, 2 for the cancel button with an entered code
         * @param codeStr the entered code, empty for type 1
         */
        void onResult(int type, String codeStr);
    }

    public static Dialog show(Context context, final InviteListener listener) {
        Dialog dialog = new Dialog(context, app.res.ids.DialogThemeIds.dialogTheme);

        View contentView = View.inflate(context, LayoutIds.dialogInviteCode, null);
        // Unlike the two choice dialogs, these buttons are not cast to RoundNewTextView, so any
        // TextView subclass in the layout works.
        TextView confirmButton = contentView.findViewById(ViewIds.confirmButton);
        TextView cancelButton = contentView.findViewById(app.res.ids.ViewIds.cancelButton);
        EditText inviteCodeInput = contentView.findViewById(app.res.ids.ViewIds.inviteCodeInput);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(1, "");
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input shows a toast and returns early, which keeps the dialog open
                // without calling the listener. Text made only of spaces is accepted.
                if (inviteCodeInput.getText().toString().isEmpty()){
                    ToastHelper.showMessage("\u8bf7\u8f93\u5165\u63a8\u8350\u7801");
                    return;
                }
                if (listener != null) {
                    listener.onResult(2, inviteCodeInput.getText().toString());
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // With outside taps ignored, the dialog closes only through its buttons, the back key or a
        // dismiss call.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 75% of the screen width, truncated to an int: a 1080 px screen gives 810.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(context) * 0.75F);

        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

        return dialog;
    }

}
