/*
 * Wraps a JSONArray for later delivery: run() passes the controller and the array to
 * VideoDecodeController._lambda$setMediaCodecDeviceRelatedParams$7.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

import org.json.JSONArray;

public final class DeviceParamsTask implements Runnable {
    public final VideoDecodeController controller;
    /**
     * The array reference is kept, not copied, so entries added or removed before run() reach the
     * call.
     */
    public final JSONArray params;

    public DeviceParamsTask(VideoDecodeController controller, JSONArray params) {
        this.controller = controller;
        this.params = params;
    }

    public static Runnable create(VideoDecodeController controller, JSONArray params) {
        return new DeviceParamsTask(controller, params);
    }

    @Override
    public void run() {
        VideoDecodeController._lambda$setMediaCodecDeviceRelatedParams$7(controller, params);
    }
}
