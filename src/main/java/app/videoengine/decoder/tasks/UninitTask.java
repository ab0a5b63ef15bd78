/*
 * Runnable that calls VideoDecodeController._lambda$uninitialize$9 with the stored controller when
 * run. The reference stays in the final field for the task's whole life.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class UninitTask implements Runnable {
    public final VideoDecodeController controller;

    public UninitTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    public static Runnable create(VideoDecodeController controller) {
        return new UninitTask(controller);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$uninitialize$9(controller);
    }
}
