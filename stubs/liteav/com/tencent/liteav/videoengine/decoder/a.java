// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.decoder.a (decoder chooser): only what this app calls.
package com.tencent.liteav.videoengine.decoder;

/**
 * Makes the decoder description for a packet in one of six ways (a to f, as the SDK names
 * them); the description keeps which way and the packet's picture size.
 */
public class a {
    /** Makes a decoder for a packet. */
    public interface b {
        e_2 a(com.tencent.liteav.videobase.e.b packet);
    }

    /** Reads the picture size from an SPS. */
    public interface d_2 {
        com.tencent.liteav.basic.util.e_2 decodeResolutionFromSps(boolean hevc, byte[] sps);
    }

    /** A chosen decoder. */
    public static class e_2 {
        public final char way;
        public final int width;
        public final int height;

        e_2(char way, com.tencent.liteav.videobase.e.b packet) {
            this.way = way;
            this.width = packet.width;
            this.height = packet.height;
        }
    }

    public static e_2 a(a chooser, com.tencent.liteav.videobase.e.b packet) { return new e_2('a', packet); }

    public static e_2 b(a chooser, com.tencent.liteav.videobase.e.b packet) { return new e_2('b', packet); }

    public static e_2 c(a chooser, com.tencent.liteav.videobase.e.b packet) { return new e_2('c', packet); }

    public static e_2 d(a chooser, com.tencent.liteav.videobase.e.b packet) { return new e_2('d', packet); }

    public static e_2 e(a chooser, com.tencent.liteav.videobase.e.b packet) { return new e_2('e', packet); }

    public static e_2 f(a chooser, com.tencent.liteav.videobase.e.b packet) { return new e_2('f', packet); }
}
