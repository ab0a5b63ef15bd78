/*
 * Captures an a instance and a boolean at construction and, each time run is called, passes both
 * unchanged to the static a.a; construction alone calls nothing.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.a;

public final class EngineEnableTask implements Runnable {

    final public a engine;
    final public boolean enabled;

    public EngineEnableTask(final a engine, final boolean enabled) {

        this.engine = engine;
        this.enabled = enabled;
    }

    public static Runnable create(final a engine, final boolean enabled) {
        return new EngineEnableTask(engine, enabled);
    }

    @Override
    public void run() {
        a.a(engine, enabled);
    }
}
