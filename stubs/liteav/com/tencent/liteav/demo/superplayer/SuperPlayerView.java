// Stand-in for Tencent LiteAV's player view (com.tencent.liteav.demo.superplayer, not served): only what this app calls.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/** A frame that holds a platform VideoView filling it; the app only shows or hides it. */
public class SuperPlayerView extends FrameLayout {

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new VideoView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
