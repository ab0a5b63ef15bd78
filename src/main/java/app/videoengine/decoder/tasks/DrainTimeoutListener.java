/*
 * Bridges the j_2.a timeout callback to the controller. onTimeout() calls the controller's public
 * onDrainDecodedFrameTimeOut() directly, with no arguments and no static helper in between.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class DrainTimeoutListener implements com.tencent.liteav.basic.util.j_2.a {
    public final VideoDecodeController controller;

    public DrainTimeoutListener(VideoDecodeController controller) {
        this.controller = controller;
    }

    /**
     * Declared to return the listener interface, so callers see only j_2.a.
     */
    public static com.tencent.liteav.basic.util.j_2.a create(VideoDecodeController controller) {
        return new DrainTimeoutListener(controller);
    }

    @Override
    public void onTimeout() {
        controller.onDrainDecodedFrameTimeOut();
    }
}
