// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.decoder.o (decode-done listener): only what this app calls.
package com.tencent.liteav.videoengine.decoder;

public interface o_2 {
    /** The packets queued before the token have all been taken. */
    void a(Object token);
}
