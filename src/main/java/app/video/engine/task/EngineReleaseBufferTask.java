/*
 * Wraps a call to the static i_2.b on the held instance; the call runs on whatever thread executes
 * run, not at construction.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineReleaseBufferTask implements Runnable {

    final public i_2 engine;

    public EngineReleaseBufferTask(final i_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(final i_2 engine) {
        return new EngineReleaseBufferTask(engine);
    }

    @Override
    public void run() {
        i_2.b(engine);
    }
}
