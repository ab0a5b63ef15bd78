/*
 * Holds a controller plus two long values. When run, it passes all three unchanged, in the same
 * order, to VideoDecodeController._lambda$onDecodeFrame$10.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class DecodeFrameTask implements Runnable {
    public final VideoDecodeController controller;
    /**
     * Final fields fix timestamp and duration at construction, so run() uses the values from when
     * the task was made, even if the caller's values change later.
     */
    public final long timestamp;
    public final long duration;

    public DecodeFrameTask(VideoDecodeController controller, long timestamp, long duration) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    public static Runnable create(VideoDecodeController controller, long timestamp, long duration) {
        return new DecodeFrameTask(controller, timestamp, duration);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$onDecodeFrame$10(controller, timestamp, duration);
    }
}
