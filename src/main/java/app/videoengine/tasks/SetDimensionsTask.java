/*
 * Runnable carrying a width and height to the static h_2.a(engine, width, height). Both ints are
 * stored as given, with no range check, and reach the call in the same order.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class SetDimensionsTask implements Runnable {
    public final h_2 engine;
    public final int width;
    public final int height;

    public SetDimensionsTask(h_2 engine, int width, int height) {
        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    public static Runnable create(h_2 engine, int width, int height) {
        return new SetDimensionsTask(engine, width, height);
    }

    @Override
    public void run() {
        h_2.a(engine, width, height);
    }
}
