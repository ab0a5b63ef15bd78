// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.a.b (snapshot listener): only what this app calls.
package com.tencent.liteav.videobase.a;

import android.graphics.Bitmap;

/** Gets the picture a snapshot took. */
public interface b {
    void a(Bitmap bitmap);
}
