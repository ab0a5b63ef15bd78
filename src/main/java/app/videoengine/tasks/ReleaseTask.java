/*
 * Runnable that calls the static h_2.c(engine) when run. It differs from DestroyTask, which calls
 * h_2.d instead.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class ReleaseTask implements Runnable {
    public final h_2 engine;

    public ReleaseTask(h_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(h_2 engine) {
        return new ReleaseTask(engine);
    }

    @Override
    public void run() {
        h_2.c(engine);
    }
}
