// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.utils.g (rotation): only what this app calls.
package com.tencent.liteav.videobase.utils;

public enum g_2 {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
