/*
 * Runnable form of a stop request: run() calls VideoDecodeController._lambda$stop$4 on the stored
 * controller. Constructing the task has no effect on the controller.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class StopTask implements Runnable {
    public final VideoDecodeController controller;

    public StopTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    public static Runnable create(VideoDecodeController controller) {
        return new StopTask(controller);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$stop$4(controller);
    }
}
