/*
 * Runnable whose run() calls VideoDecodeController._lambda$initialize$1 on the captured
 * controller. Building the task does nothing beyond storing the reference.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class InitializeTask implements Runnable {
    public final VideoDecodeController controller;

    public InitializeTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    /**
     * Static factory returning the plain Runnable type.
     */
    public static Runnable create(VideoDecodeController controller) {
        return new InitializeTask(controller);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$initialize$1(controller);
    }
}
