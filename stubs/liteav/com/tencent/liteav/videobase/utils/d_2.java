// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.utils.d (a frame-rate counter): only what this app calls.
package com.tencent.liteav.videobase.utils;

import android.os.SystemClock;

/** Counts frames and reports frames per second once each interval has passed (tag names it in logs of the SDK; unused here). */
public class d_2 {
    public interface a {
        void a(double fps);
    }

    private final int intervalMs;
    private final a listener;
    private long start = -1;
    private int count;

    public d_2(String tag, int intervalMs, a listener) {
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    public void a() {
        long now = SystemClock.elapsedRealtime();
        if (start < 0) {
            start = now;
        }
        count++;
        if (now - start >= intervalMs) {
            listener.a(count * 1000.0 / (now - start));
            start = now;
            count = 0;
        }
    }

    public void b() {
        start = -1;
        count = 0;
    }
}
