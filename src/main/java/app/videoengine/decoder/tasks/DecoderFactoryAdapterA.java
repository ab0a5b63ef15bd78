/*
 * Adapts decoder a to the a.b interface: each call to a(frame) forwards to the static a.a(decoder,
 * frame) and returns its a.e_2 result unchanged.
 */
package app.videoengine.decoder.tasks;

public final class DecoderFactoryAdapterA implements com.tencent.liteav.videoengine.decoder.a.b {
    public final com.tencent.liteav.videoengine.decoder.a decoder;

    public DecoderFactoryAdapterA(com.tencent.liteav.videoengine.decoder.a decoder) {
        this.decoder = decoder;
    }

    /**
     * Returns the interface type, so callers depend only on a.b and not on this class.
     */
    public static com.tencent.liteav.videoengine.decoder.a.b create(com.tencent.liteav.videoengine.decoder.a decoder) {
        return new DecoderFactoryAdapterA(decoder);
    }

    @Override
    public com.tencent.liteav.videoengine.decoder.a.e_2 a(com.tencent.liteav.videobase.e.b frame) {
        return com.tencent.liteav.videoengine.decoder.a.a(decoder, frame);
    }
}
