/*
 * Runnable that calls the one-argument static h_2.a(engine) when run. The engine is captured once,
 * at construction.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class StartTask implements Runnable {
    public final h_2 engine;

    public StartTask(h_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(h_2 engine) {
        return new StartTask(engine);
    }

    @Override
    public void run() {
        h_2.a(engine);
    }
}
