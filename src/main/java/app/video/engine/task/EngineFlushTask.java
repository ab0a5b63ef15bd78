/*
 * Defers a call to the static i_2.c on the captured instance until run executes; each run repeats
 * that same call.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineFlushTask implements Runnable {

    final public i_2 engine;

    public EngineFlushTask(final i_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(final i_2 engine) {
        return new EngineFlushTask(engine);
    }

    @Override
    public void run() {
        i_2.c(engine);
    }
}
