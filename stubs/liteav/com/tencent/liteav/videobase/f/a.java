// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.f.a (frame output config): only what this app calls.
package com.tencent.liteav.videobase.f;

import com.tencent.liteav.videobase.utils.g_2;

/** Output width (a), height (b), rotation (c) and horizontal mirror (d). */
public class a {
    public int a;
    public int b;
    public g_2 c = g_2.NORMAL;
    public boolean d;
}
