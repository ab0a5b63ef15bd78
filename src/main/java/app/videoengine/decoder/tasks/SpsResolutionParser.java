/*
 * Stateless implementation of a.d_2 that hands both arguments unchanged to
 * VideoDecodeController._lambda$new$0 and returns its e_2 result.
 */
package app.videoengine.decoder.tasks;

import com.tencent.liteav.videoengine.decoder.VideoDecodeController;

public final class SpsResolutionParser implements com.tencent.liteav.videoengine.decoder.a.d_2 {
    /**
     * The class has no fields, so one shared instance serves every caller, and getInstance()
     * returns this same object each time.
     */
    public static final SpsResolutionParser INSTANCE = new SpsResolutionParser();

    public static com.tencent.liteav.videoengine.decoder.a.d_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public com.tencent.liteav.basic.util.e_2 decodeResolutionFromSps(boolean flag, byte[] sps) {
        return VideoDecodeController._lambda$new$0(flag, sps);
    }
}
