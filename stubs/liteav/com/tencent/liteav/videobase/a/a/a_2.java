// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.a.a.a (scale type): only what this app calls.
package com.tencent.liteav.videobase.a.a;

public enum a_2 {
    CENTER_CROP
}
