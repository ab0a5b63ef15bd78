// Stand-in for AgentWeb 4.x (not served): only what this app calls.
package com.just.agentweb;

import android.webkit.WebSettings;

/** Gives access to the WebView's settings. */
public class AgentWebSettings {
    private final WebSettings webSettings;

    AgentWebSettings(WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
