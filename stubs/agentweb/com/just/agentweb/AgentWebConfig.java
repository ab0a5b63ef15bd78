// Stand-in for AgentWeb 4.x (not served): only what this app calls.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class AgentWebConfig {
    /** The WebView AgentWeb made last; its cache is the application's WebView cache. */
    static WeakReference<WebView> lastWebView;

    /** Clears the WebView disk cache of the application. */
    public static void clearDiskCache(Context context) {
        WebView webView = lastWebView != null ? lastWebView.get() : null;
        if (webView != null) {
            webView.clearCache(true);
        }
    }
}
