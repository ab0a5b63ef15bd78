// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.e.b (an encoded video packet): only what this app calls.
package com.tencent.liteav.videobase.e;

import java.nio.ByteBuffer;

/** A packet of video data with its picture size and presentation time. */
public class b {
    public ByteBuffer data;
    public int width;
    public int height;
    public long pts;
}
