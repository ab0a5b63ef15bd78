// Stand-in for JVerification (cn.jiguang.verifysdk, not served): only what this app calls.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Called when a custom view on the sign-in page is tapped. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
