// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.frame.f (frame factory): only what this app calls.
package com.tencent.liteav.videobase.frame;

import com.tencent.liteav.videobase.a.a.b;
import com.tencent.liteav.videobase.a.a.c;

/** Makes memory frames; b() ends it. */
public class f_2 {
    private boolean released;

    public PixelFrame a(int width, int height, b bufferType, c formatType) {
        if (released) {
            throw new IllegalStateException("frame factory released");
        }
        return new PixelFrame(width, height, bufferType, formatType);
    }

    public void b() {
        released = true;
    }
}
