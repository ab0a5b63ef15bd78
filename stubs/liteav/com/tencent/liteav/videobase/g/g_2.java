// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.g.g (RGBA to NV21 converter): only what this app calls.
package com.tencent.liteav.videobase.g;

/** The converter for NV21. */
public class g_2 extends com.tencent.liteav.videobase.b.a {
}
