/*
 * Has the same shape as the frame output task, but run routes the held PixelFrame to the static
 * a.b rather than a.a, so the two tasks are not interchangeable.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videoengine.consumer.a;

public final class EngineFrameTask implements Runnable {

    final public a engine;
    final public PixelFrame frame;

    public EngineFrameTask(final a engine, final PixelFrame frame) {

        this.engine = engine;
        this.frame = frame;
    }

    public static Runnable create(final a engine, final PixelFrame frame) {
        return new EngineFrameTask(engine, frame);
    }

    @Override
    public void run() {
        a.b(engine, frame);
    }
}
