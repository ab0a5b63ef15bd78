package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.ui.DensityUtils;
import app.base.ResourceIdsOne;

/**
 * Centered notice with a title, a scrollable message (rights, rules) and one button that closes it.
 */
public class MessageDialog {

    public static Dialog createDialog(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        int padding = DensityUtils.dp2px(context, 20f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(16f);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        // A long message scrolls inside at most 300dp instead of pushing the button off screen.
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(14f);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        messageView.setMaxHeight(DensityUtils.dp2px(context, 300f));
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        root.addView(messageView);

        TextView ok = new TextView(context);
        ok.setText("我知道了");
        ok.setTextColor(Color.WHITE);
        ok.setGravity(Gravity.CENTER);
        ok.setBackgroundColor(Color.parseColor("#F21C1C"));
        ok.setPadding(padding, padding / 2, padding, padding / 2);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(ok);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
