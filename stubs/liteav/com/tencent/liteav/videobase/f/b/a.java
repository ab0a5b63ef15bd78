// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.f.b.a (frame output listener): only what this app calls.
package com.tencent.liteav.videobase.f.b;

import com.tencent.liteav.videobase.frame.PixelFrame;

public interface a {
    void a(int channel, PixelFrame frame);
}
