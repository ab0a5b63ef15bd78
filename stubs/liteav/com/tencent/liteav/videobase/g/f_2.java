// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.g.f (RGBA to NV12 converter): only what this app calls.
package com.tencent.liteav.videobase.g;

/** The converter for NV12. */
public class f_2 extends com.tencent.liteav.videobase.b.a {
}
