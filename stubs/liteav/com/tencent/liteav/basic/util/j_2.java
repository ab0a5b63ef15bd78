// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.basic.util.j (a timeout timer): only what this app calls.
package com.tencent.liteav.basic.util;

public class j_2 {
    /** Told when the timer runs out. */
    public interface a {
        void onTimeout();
    }
}
