/*
 * Captures a controller and a VideoDecodeControllerListener and on run() passes both to
 * VideoDecodeController._lambda$start$2.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;
import com.tencent.liteav.videoengine.decoder.VideoDecodeController.VideoDecodeControllerListener;

public final class StartTask implements Runnable {
    public final VideoDecodeController controller;
    /**
     * Stored as given, with no null check here, so a null listener reaches the call unchanged. The
     * listener is bound when the task is built, not when it runs.
     */
    public final VideoDecodeControllerListener listener;

    public StartTask(VideoDecodeController controller, VideoDecodeControllerListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    public static Runnable create(VideoDecodeController controller, VideoDecodeControllerListener listener) {
        return new StartTask(controller, listener);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$start$2(controller, listener);
    }
}
