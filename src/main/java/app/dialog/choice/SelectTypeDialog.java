/*
 * Builds a centered two-button dialog that tells a callback which button was tapped, as an int,
 * and then closes itself. show inflates the layout, wires both buttons and sizes the window. It
 * returns the Dialog without displaying it, so the caller must still call show() on the result.
 */
package app.dialog.choice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velterio.commonlibrary.view.RoundNewTextView;

import app.auth.ui.DensityUtils;
import app.res.ids.DialogThemeIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public class SelectTypeDialog {

    /**
     * Receives 1 from the confirm button and 2 from the cancel button.
     */
    public interface SelectTypeListener{
        void OnSelectType(int type);
    }

    public static Dialog show(Context mContext,final SelectTypeListener listener){

      final  Dialog dialog = new Dialog(mContext, DialogThemeIds.dialogTheme);

        View contentView  = View.inflate(mContext, LayoutIds.dialogSelectType,null);
        // Both casts throw ClassCastException if the layout puts a view of another class at these
        // ids.
        TextView confirm = (RoundNewTextView) contentView.findViewById(ViewIds.confirmButton);
        TextView cancel = (RoundNewTextView) contentView.findViewById(ViewIds.cancelButton);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.OnSelectType(1);
                }
                // The callback runs before the dialog is dismissed. With a null listener, either
                // button still closes the dialog.
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.OnSelectType(2);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // Tapping outside closes the dialog without any callback, so the listener gets neither 1
        // nor 2.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 85% of the screen width, truncated to an int: a 1001 px screen gives
        // 850.85, which is stored as 850.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(mContext) * 0.85F);

        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

        return dialog;
    }

}
