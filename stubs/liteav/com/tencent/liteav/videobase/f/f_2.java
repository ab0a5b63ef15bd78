// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.f.f (status keys): only what this app calls.
package com.tencent.liteav.videobase.f;

public enum f_2 {
    STATUS_VIDEO_CONSUMER_WIDTH,
    STATUS_VIDEO_CONSUMER_HEIGHT,
    STATUS_VIDEO_CONSUMER_RECEIVE_FPS
}
