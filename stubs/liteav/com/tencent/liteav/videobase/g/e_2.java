// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.g.e (RGBA to I420 converter): only what this app calls.
package com.tencent.liteav.videobase.g;

/** The converter for I420. */
public class e_2 extends com.tencent.liteav.videobase.b.a {
}
