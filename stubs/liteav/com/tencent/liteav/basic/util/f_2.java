// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.basic.util.f (a handler): only what this app calls.
package com.tencent.liteav.basic.util;

import android.os.Handler;
import android.os.Looper;

/** A handler on a looper of its own thread; e() quits that looper. */
public class f_2 extends Handler {

    public f_2(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public void e() {
        getLooper().quitSafely();
    }
}
