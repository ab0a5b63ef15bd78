package app.auth.ui;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the app's "crash" folder (external files dir, or
 * the internal one when there is none), then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) instance = new CrashHandler(context);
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
        try {
            File dir = context.getExternalFilesDir("crash");
            if (dir == null) dir = new File(context.getFilesDir(), "crash");
            if (!dir.exists()) dir.mkdirs();
            String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, name)))) {
                out.println("thread: " + thread.getName());
                e.printStackTrace(out);
            }
        } catch (IOException | RuntimeException ignored) {
            // The log above already has the trace.
        }
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
