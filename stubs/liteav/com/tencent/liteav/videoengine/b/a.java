// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.b.a (render target holder): only what this app calls.
package com.tencent.liteav.videoengine.b;

import android.view.Surface;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** Where a renderer draws: a surface or a view, and the size to draw at. */
public class a {
    Surface surface;
    TXCloudVideoView view;
    int width;
    int height;

    public static void a(a target, Surface surface) {
        target.surface = surface;
        target.view = null;
    }

    public static void a(a target, TXCloudVideoView view) {
        target.view = view;
        target.surface = null;
    }

    public static void a(a target, int width, int height) {
        target.width = width;
        target.height = height;
    }
}
