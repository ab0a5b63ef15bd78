// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.a.a.b (pixel buffer type): only what this app calls.
package com.tencent.liteav.videobase.a.a;

public enum b {
    BYTE_BUFFER,
    BYTE_ARRAY
}
