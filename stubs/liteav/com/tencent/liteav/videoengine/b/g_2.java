// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.b.g (something that can be flushed): only what this app calls.
package com.tencent.liteav.videoengine.b;

public interface g_2 {
    /** Drops what it holds. */
    void d();
}
