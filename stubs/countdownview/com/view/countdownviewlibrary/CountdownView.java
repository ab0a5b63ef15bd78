// Stand-in for CountdownView (com.view.countdownviewlibrary, not served): only what this app calls.
package com.view.countdownviewlibrary;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text view that counts down: start(ms) shows the time left as HH:mm:ss followed by the
 * suffix, updates it every second, and calls the end listener once when it reaches zero.
 */
public class CountdownView extends TextView {
    private long endAt;
    private boolean running;
    private String suffix = "";
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                showTime(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            showTime(left);
            long delay = left % 1000;
            postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Counts down from millis; a new start replaces a running count. */
    public void start(long millis) {
        removeCallbacks(tick);
        if (millis <= 0) {
            running = false;
            showTime(0);
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millis;
        running = true;
        tick.run();
    }

    /** Stops counting; the time shown stays. */
    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    /** Stops counting and shows zero. */
    public void allShowZero() {
        stop();
        showTime(0);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /** Text shown after the time. */
    public void setmSuffixMillisecond(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        if (running) {
            showTime(endAt - SystemClock.elapsedRealtime());
        }
    }

    private void showTime(long millis) {
        long seconds = (Math.max(0, millis) + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60) + suffix);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
