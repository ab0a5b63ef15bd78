/*
 * Runnable that calls the static h_2.d(engine) when run. Creating it only stores the engine
 * reference.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class DestroyTask implements Runnable {
    public final h_2 engine;

    public DestroyTask(h_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(h_2 engine) {
        return new DestroyTask(engine);
    }

    @Override
    public void run() {
        h_2.d(engine);
    }
}
