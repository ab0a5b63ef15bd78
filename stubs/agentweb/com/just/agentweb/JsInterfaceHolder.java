// Stand-in for AgentWeb 4.x (not served): only what this app calls.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/** Adds Java objects to the page's JavaScript under a name. */
public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("JavascriptInterface")
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        if (object != null) {
            webView.addJavascriptInterface(object, name);
        }
        return this;
    }
}
