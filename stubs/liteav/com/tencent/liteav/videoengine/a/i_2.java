// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.a.i (listener forwarding): only what this app calls.
package com.tencent.liteav.videoengine.a;

import com.tencent.liteav.videobase.f.e_2;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videoengine.consumer.VideoConsumer;

public class i_2 {
    /** Forwards to a consumer listener what a task carries to it. */
    public static class a {
        final VideoConsumer.ConsumerListener listener;

        public a(VideoConsumer.ConsumerListener listener) {
            this.listener = listener;
        }

        public static void a(a forward) {
            forward.listener.onReady();
        }

        public static void b(a forward, e_2 event) {
            forward.listener.onEvent(event.ordinal());
        }

        public static void c(a forward, PixelFrame frame) {
            forward.listener.onFrameRendered(frame.getTimestamp());
        }
    }
}
