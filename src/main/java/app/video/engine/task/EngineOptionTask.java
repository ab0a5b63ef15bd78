/*
 * Pairs an i_2 instance with a b value from videobase.a; run passes both to the static i_2.a, and
 * the compiler picks that overload by the parameter's type.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.a.b;
import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineOptionTask implements Runnable {

    final public i_2 engine;
    final public b settings;

    public EngineOptionTask(final i_2 engine, final b settings) {

        this.engine = engine;
        this.settings = settings;
    }

    public static Runnable create(final i_2 engine, final b settings) {
        return new EngineOptionTask(engine, settings);
    }

    @Override
    public void run() {
        i_2.a(engine, settings);
    }
}
