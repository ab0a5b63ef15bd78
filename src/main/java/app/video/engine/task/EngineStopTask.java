/*
 * Defers the static a.a call that takes only the held a instance until run; the other a.a
 * overloads take more arguments.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.a;

public final class EngineStopTask implements Runnable {

    final public a engine;

    public EngineStopTask(final a engine) {
        this.engine = engine;
    }

    public static Runnable create(final a engine) {
        return new EngineStopTask(engine);
    }

    @Override
    public void run() {
        a.a(engine);
    }
}
