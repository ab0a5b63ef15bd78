// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.utils.a (checks): only what this app calls.
package com.tencent.liteav.videobase.utils;

public class a {
    public static <T> T a(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
