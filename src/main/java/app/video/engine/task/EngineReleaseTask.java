/*
 * Defers the static a.b call on the held a instance until run; construction itself calls nothing.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.a;

public final class EngineReleaseTask implements Runnable {

    final public a engine;

    public EngineReleaseTask(final a engine) {
        this.engine = engine;
    }

    public static Runnable create(final a engine) {
        return new EngineReleaseTask(engine);
    }

    @Override
    public void run() {
        a.b(engine);
    }
}
