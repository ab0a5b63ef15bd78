// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.basic.util.e (a width and height): only what this app calls.
package com.tencent.liteav.basic.util;

public class e_2 {
    public final int a;
    public final int b;

    public e_2(int width, int height) {
        a = width;
        b = height;
    }
}
