/*
 * Runnable that on run() calls VideoDecodeController._lambda$restartDecoder$6 for the stored
 * controller. Running it twice makes the call twice, and nothing here guards against repeats.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class RestartDecoderTask implements Runnable {
    public final VideoDecodeController controller;

    public RestartDecoderTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    public static Runnable create(VideoDecodeController controller) {
        return new RestartDecoderTask(controller);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$restartDecoder$6(controller);
    }
}
