/*
 * WebView whose constructor, on API 21 and 22 only, passes a context from
 * createConfigurationContext with an empty Configuration. Other API levels get the given context
 * unchanged.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixedWebView extends WebView {
    public FixedWebView(Context context, AttributeSet attrs) {
        // The wrapping has to happen inside the argument to super, the only place allowed before
        // the superclass constructor.
        super(wrapContext(context), attrs);
    }

    public static Context wrapContext(Context context) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.LOLLIPOP && apiLevel < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }
}
