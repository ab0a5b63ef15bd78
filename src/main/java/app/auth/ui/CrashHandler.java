package app.auth.ui;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting, which can't be had here: a plain stand-in that logs each uncaught exception,
 * then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) instance = new CrashHandler();
        return instance;
    }

    /** Installs this handler once; later calls change nothing. */
    public void registerUncaughtHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) return;
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), e);
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
