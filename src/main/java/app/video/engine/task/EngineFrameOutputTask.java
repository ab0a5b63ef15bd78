/*
 * Binds a PixelFrame to an a instance so that a later run passes the frame to the static a.a; the
 * constructor stores the frame reference itself, not a copy.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videoengine.consumer.a;

public final class EngineFrameOutputTask implements Runnable {

    final public a engine;
    final public PixelFrame frame;

    public EngineFrameOutputTask(final a engine, final PixelFrame frame) {

        this.engine = engine;
        this.frame = frame;
    }

    public static Runnable create(final a engine, final PixelFrame frame) {
        return new EngineFrameOutputTask(engine, frame);
    }

    @Override
    public void run() {
        a.a(engine, frame);
    }
}
