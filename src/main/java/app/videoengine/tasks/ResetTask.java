/*
 * Runnable that calls the static h_2.b(engine) when run, with the engine fixed at construction.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class ResetTask implements Runnable {
    public final h_2 engine;

    public ResetTask(h_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(h_2 engine) {
        return new ResetTask(engine);
    }

    @Override
    public void run() {
        h_2.b(engine);
    }
}
