/*
 * Holds a controller and a ByteBuffer and forwards both to
 * VideoDecodeController._lambda$onDecodeSEI$11 when run.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

import java.nio.ByteBuffer;

public final class SeiTask implements Runnable {
    public final VideoDecodeController controller;
    /**
     * The buffer is shared, not duplicated, so the call sees its position, limit and contents as
     * they are at run time.
     */
    public final ByteBuffer buffer;

    public SeiTask(VideoDecodeController controller, ByteBuffer buffer) {
        this.controller = controller;
        this.buffer = buffer;
    }

    public static Runnable create(VideoDecodeController controller, ByteBuffer buffer) {
        return new SeiTask(controller, buffer);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$onDecodeSEI$11(controller, buffer);
    }
}
