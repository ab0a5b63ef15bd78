// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.f.e (event codes): only what this app calls.
package com.tencent.liteav.videobase.f;

public enum e_2 {
    EVT_VIDEO_CONSUMER_RECEIVE_FIRST_FRAME,
    EVT_VIDEO_CONSUMER_RESOLUTION_CHANGE
}
