// Stand-in for AgentWeb 4.x (not served): only what this app calls.
package com.just.agentweb;

import android.webkit.WebView;

/** Holds the WebView that AgentWeb created. */
public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
