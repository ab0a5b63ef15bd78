// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.basic.log.TXCLog: only what this app calls.
package com.tencent.liteav.basic.log;

import android.util.Log;

/** Logs through android.util.Log; the message may be a format with arguments. */
public class TXCLog {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, args.length == 0 ? format : String.format(format, args));
    }
}
