/*
 * Defers VideoDecodeController._lambda$decode$3 for one frame: the controller and frame are
 * captured now and handed over together when run() is called.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class DecodeTask implements Runnable {
    public final VideoDecodeController controller;
    /**
     * Only the reference is stored, not a copy, so changes made to the frame object before run()
     * are visible to the call.
     */
    public final com.tencent.liteav.videobase.e.b frame;

    public DecodeTask(VideoDecodeController controller, com.tencent.liteav.videobase.e.b frame) {
        this.controller = controller;
        this.frame = frame;
    }

    public static Runnable create(VideoDecodeController controller, com.tencent.liteav.videobase.e.b frame) {
        return new DecodeTask(controller, frame);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$decode$3(controller, frame);
    }
}
