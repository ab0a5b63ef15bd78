/*
 * Holds a ByteBuffer, a width and height and a videobase.a.b frame, and on run() hands all four to
 * the static h_2.a(buffer, width, height, frame).
 */
package app.videoengine.tasks;

import java.nio.ByteBuffer;

public final class PushFrameTask implements Runnable {
    /**
     * No engine is captured, so the call depends only on these four values. The buffer is shared
     * rather than copied, so its state at run time is what gets passed.
     */
    public final ByteBuffer buffer;
    public final int width;
    public final int height;
    public final com.tencent.liteav.videobase.a.b frame;

    public PushFrameTask(ByteBuffer buffer, int width, int height, com.tencent.liteav.videobase.a.b frame) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.frame = frame;
    }

    public static Runnable create(ByteBuffer buffer, int width, int height, com.tencent.liteav.videobase.a.b frame) {
        return new PushFrameTask(buffer, width, height, frame);
    }

    @Override
    public void run() {
        com.tencent.liteav.videoengine.b.h_2.a(buffer, width, height, frame);
    }
}
