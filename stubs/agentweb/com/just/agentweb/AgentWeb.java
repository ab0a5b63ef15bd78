// Stand-in for AgentWeb 4.x (not served): only what this app calls.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView placed in the given parent, with an optional thin progress bar on top. The middleware
 * clients are installed on the WebView and hand on to the built-in clients (progress bar, links
 * to other apps).
 */
public class AgentWeb {
    private final Activity activity;
    private final WebView webView;
    private final ProgressBar indicator;
    private final WebCreator webCreator;
    private final AgentWebSettings agentWebSettings;
    private final JsInterfaceHolder jsInterfaceHolder;

    private AgentWeb(AgentBuilder builder) {
        activity = builder.activity;
        webView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.indicatorColor != null) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    builder.indicatorHeightDp, activity.getResources().getDisplayMetrics());
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, Math.max(1, height), Gravity.TOP));
            indicator.setVisibility(View.GONE);
        } else {
            indicator = null;
        }
        builder.parent.addView(frame, builder.layoutParams);

        WebChromeClient chrome = new DefaultChromeClient();
        if (builder.chrome != null) {
            builder.chrome.setDelegate(chrome);
            chrome = builder.chrome;
        }
        webView.setWebChromeClient(chrome);
        WebViewClient client = new DefaultWebClient();
        if (builder.client != null) {
            builder.client.setDelegate(client);
            client = builder.client;
        }
        webView.setWebViewClient(client);

        webCreator = new WebCreator(webView);
        agentWebSettings = new AgentWebSettings(webView.getSettings());
        jsInterfaceHolder = new JsInterfaceHolder(webView);
        // Only this reference lets AgentWebConfig.clearDiskCache reach a cache in this stub, so
        // that call does nothing before any AgentWeb is built or after this WebView has been
        // collected, whereas AgentWeb itself clears the cache folders through the Context it is
        // given.
        AgentWebConfig.lastWebView = new java.lang.ref.WeakReference<>(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Applies the default settings: JavaScript and DOM storage on. */
    public AgentWeb ready() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        return this;
    }

    public AgentWeb go(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public AgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private int indicatorHeightDp;
        private MiddlewareWebChromeBase chrome;
        private MiddlewareWebClientBase client;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            this.chrome = chrome;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            this.client = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            if (parent == null) {
                throw new IllegalStateException("setAgentWebParent was not called");
            }
            return new AgentWeb(this);
        }
    }

    /** Last in the chrome chain: moves the progress bar. */
    private class DefaultChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** Last in the client chain: keeps http(s) in the WebView and hands other schemes to the system. */
    private class DefaultWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String scheme = uri.getScheme();
            if (scheme == null || scheme.equals("http") || scheme.equals("https")
                    || scheme.equals("file") || scheme.equals("about") || scheme.equals("javascript")) {
                return false;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (indicator != null) {
                indicator.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }
        }
    }
}
