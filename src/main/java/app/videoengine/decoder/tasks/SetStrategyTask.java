/*
 * Delivers a DecodeStrategy value to the controller later: run() calls
 * VideoDecodeController._lambda$setDecodeStrategy$5 with the controller and strategy captured at
 * construction.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;
import com.tencent.liteav.videoengine.decoder.VideoDecodeController.DecodeStrategy;

public final class SetStrategyTask implements Runnable {
    public final VideoDecodeController controller;
    /**
     * Fixed when the task is created, so a different strategy needs a new task. If several tasks
     * run, their run order decides which strategy is passed last.
     */
    public final DecodeStrategy strategy;

    public SetStrategyTask(VideoDecodeController controller, DecodeStrategy strategy) {
        this.controller = controller;
        this.strategy = strategy;
    }

    public static Runnable create(VideoDecodeController controller, DecodeStrategy strategy) {
        return new SetStrategyTask(controller, strategy);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$setDecodeStrategy$5(controller, strategy);
    }
}
