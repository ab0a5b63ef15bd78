// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.decoder.h (a decoder's packet queue): only what this app calls.
package com.tencent.liteav.videoengine.decoder;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    final List<com.tencent.liteav.videobase.e.b> queue = new ArrayList<>();

    /** Queues a packet. */
    public static void a(h_2 decoder, com.tencent.liteav.videobase.e.b packet) {
        decoder.queue.add(packet);
    }

    /** Takes the queued packets and tells the listener the token. */
    public static void a(h_2 decoder, Object token, o_2 listener) {
        decoder.queue.clear();
        listener.a(token);
    }
}
