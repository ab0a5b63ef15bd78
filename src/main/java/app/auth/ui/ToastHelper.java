/*
 * Shows messages in one reused, centered Toast with a custom layout, all kept in static fields.
 * The first call inflates the view and creates the toast. Later calls reuse it and change the text
 * only when it differs from the last message.
 */
package app.auth.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseApplication;
import app.base.IdRes;
import app.base.LayoutRes;

public class ToastHelper {
    public static Toast toast = null;
    public static View toastView;
    public static TextView messageView;
    public static long previousTime;
    public static String lastText;
    public static long currentTime;

    public static void show(Context context, String s) {
        if (toast == null) {
            toastView = View.inflate(context, LayoutRes.toast_layout, null);
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastView);
            messageView = (TextView) toastView.findViewById(IdRes.toast_text);
            messageView.setText(s);
            toast.show();
            previousTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            // A repeat of the last nonempty text only shows the toast again if the clock has moved
            // past the recorded time.
            if (!TextUtils.isEmpty(s) && s.equals(lastText)) {
                if (currentTime - previousTime > 0) {
                    toast.show();
                }
            } else {
                // lastText is set only here, so the second call always takes this branch, even
                // when its text matches the first.
                lastText = s;
                messageView.setText(s);
                toast.show();
            }
        }
        previousTime = currentTime;
    }

    public static void showMessage(String message) {
        // Empty or null messages are dropped, and the application context is used for the toast.
        if (!TextUtils.isEmpty(message)) {
            show(BaseApplication.Companion.getApp(), message);
        }
    }
}
