// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.f.c (status and event reporter): only what this app calls.
package com.tencent.liteav.videobase.f;

import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/** Keeps the last value of each status and logs events. */
public class c {
    protected final Map<f_2, Object> status = new EnumMap<>(f_2.class);

    public void a(f_2 key, Object value) {
        status.put(key, value);
    }

    public void a(e_2 event, String message, String extra) {
        Log.i("VideoStatus", event + ": " + message + " " + extra);
    }
}
