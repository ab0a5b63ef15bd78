/*
 * Binds a PixelFrame to an i_2.a value and passes both to that type's static c method when run;
 * the constructor stores the frame reference as given.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videoengine.a.i_2.a;

public final class ListenerFrameTask implements Runnable {

    final public a listener;
    final public PixelFrame frame;

    public ListenerFrameTask(final a listener, final PixelFrame frame) {
        this.listener = listener;
        this.frame = frame;
    }

    public static Runnable create(final a listener, final PixelFrame frame) {
        return new ListenerFrameTask(listener, frame);
    }

    @Override
    public void run() {
        a.c(listener, frame);
    }
}
