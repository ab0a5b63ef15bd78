/*
 * Wraps a call to the static i_2.d on the held instance so that it can be posted and run later,
 * once for each run call.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineRecycleTask implements Runnable {

    final public i_2 engine;

    public EngineRecycleTask(final i_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(final i_2 engine) {
        return new EngineRecycleTask(engine);
    }

    @Override
    public void run() {
        i_2.d(engine);
    }
}
