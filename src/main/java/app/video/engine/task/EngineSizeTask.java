/*
 * Captures an i_2 instance and two ints, and when run passes them to the static i_2.a in the order
 * instance, width, height.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineSizeTask implements Runnable {

    final public i_2 engine;
    /**
     * Width and height are stored without a range check, so zero or negative values reach i_2.a
     * unchanged.
     */
    final public int width;
    final public int height;

    public EngineSizeTask(final i_2 engine, final int width, final int height) {

        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    public static Runnable create(final i_2 engine, final int width, final int height) {
        return new EngineSizeTask(engine, width, height);
    }

    @Override
    public void run() {
        i_2.a(engine, width, height);
    }
}
