// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.b.f (custom render listener): only what this app calls.
package com.tencent.liteav.videoengine.b;

import com.tencent.liteav.videobase.frame.PixelFrame;

/** Gets each rendered frame in the format and buffer type it asked for. */
public interface f_2 {
    void a(PixelFrame frame);
}
