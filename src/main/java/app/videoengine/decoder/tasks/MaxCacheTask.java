/*
 * Carries two int limits to VideoDecodeController._lambda$setHWDecoderMaxCache$8 when run, passing
 * them in the order they were given.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class MaxCacheTask implements Runnable {
    public final VideoDecodeController controller;
    /**
     * Neither limit is checked or compared here. A minCache greater than maxCache, or negative
     * values, reach the call unchanged.
     */
    public final int minCache;
    public final int maxCache;

    public MaxCacheTask(VideoDecodeController controller, int minCache, int maxCache) {
        this.controller = controller;
        this.minCache = minCache;
        this.maxCache = maxCache;
    }

    /**
     * Argument order matters: create(c, 2, 8) stores minCache 2 and maxCache 8, and run() passes
     * (c, 2, 8).
     */
    public static Runnable create(VideoDecodeController controller, int minCache, int maxCache) {
        return new MaxCacheTask(controller, minCache, maxCache);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$setHWDecoderMaxCache$8(controller, minCache, maxCache);
    }
}
