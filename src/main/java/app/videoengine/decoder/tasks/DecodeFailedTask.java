/*
 * Packages a VideoDecodeController into a Runnable whose run() calls the static
 * VideoDecodeController._lambda$onDecodeFailed$12. The call happens when the Runnable is run, not
 * when it is built.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class DecodeFailedTask implements Runnable {
    public final VideoDecodeController controller;

    public DecodeFailedTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    /**
     * Returns the plain Runnable type, so callers never depend on this class.
     */
    public static Runnable create(VideoDecodeController controller) {
        return new DecodeFailedTask(controller);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$onDecodeFailed$12(controller);
    }
}
