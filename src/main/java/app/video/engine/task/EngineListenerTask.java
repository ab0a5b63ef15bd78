/*
 * Stores an i_2 instance and an i_2.b value and, on each run, passes both to the static i_2.a; the
 * fields are final, so every run uses the same pair.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineListenerTask implements Runnable {

    final public i_2 engine;
    final public i_2.b listener;

    public EngineListenerTask(final i_2 engine, final i_2.b listener) {

        this.engine = engine;
        this.listener = listener;
    }

    public static Runnable create(final i_2 engine, final i_2.b listener) {
        return new EngineListenerTask(engine, listener);
    }

    @Override
    public void run() {
        i_2.a(engine, listener);
    }
}
