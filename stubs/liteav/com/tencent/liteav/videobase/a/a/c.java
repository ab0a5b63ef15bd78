// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.a.a.c (pixel format): only what this app calls.
package com.tencent.liteav.videobase.a.a;

public enum c {
    I420,
    NV12,
    NV21,
    RGBA
}
