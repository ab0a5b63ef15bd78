// Stand-in for the QQ connect SDK (com.tencent.tauth, not served): only what this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The QQ service for one app id. Sharing needs the QQ app, which is not present here, so every
 * share ends with an error to the listener, on the main thread.
 */
public class Tencent {
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", "sharing to QQ needs the QQ app")));
    }
}
