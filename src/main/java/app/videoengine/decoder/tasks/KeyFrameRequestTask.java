/*
 * Turns a key-frame request into a Runnable: run() calls
 * VideoDecodeController._lambda$onRequestKeyFrame$13 with the controller stored at construction.
 * Each run repeats the call, and the task keeps no state of its own.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class KeyFrameRequestTask implements Runnable {
    public final VideoDecodeController controller;

    public KeyFrameRequestTask(VideoDecodeController controller) {
        this.controller = controller;
    }

    public static Runnable create(VideoDecodeController controller) {
        return new KeyFrameRequestTask(controller);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$onRequestKeyFrame$13(controller);
    }
}
