// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.consumer.i (the SDK's video consumer): only what this app calls.
package com.tencent.liteav.videoengine.consumer;

import android.os.Message;

import com.tencent.liteav.videobase.a.a.a_2;
import com.tencent.liteav.videobase.utils.g_2;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The SDK's name for the project's VideoConsumer: its one-letter steps are VideoConsumer's own.
 * Which of b, c and d is which step is read from the callers' task names (release buffer, flush,
 * recycle).
 */
public class i_2 extends VideoConsumer {

    /** Listener of the consumer. */
    public interface b extends ConsumerListener {
    }

    public i_2(com.tencent.liteav.videobase.f.c statusReporter) {
        super(statusReporter);
    }

    public static void a(i_2 consumer, double fps) {
        reportFps(consumer, fps);
    }

    public static boolean a(i_2 consumer, Message message) {
        return doHandleMessage(consumer, message);
    }

    public static void a(i_2 consumer, com.tencent.liteav.videobase.e.b packet) {
        applyNALPacket(consumer, packet);
    }

    public static void a(i_2 consumer, com.tencent.liteav.videobase.a.b listener) {
        applySnapshot(consumer, listener);
    }

    public static void a(i_2 consumer, g_2 rotation) {
        applyRenderRotation(consumer, rotation);
    }

    public static void a(i_2 consumer, a_2 scaleType) {
        applyScaleType(consumer, scaleType);
    }

    public static void a(i_2 consumer, b listener) {
        applyListener(consumer, listener);
    }

    public static void a(i_2 consumer, int width, int height) {
        onResolutionChanged(consumer, width, height);
    }

    public static void a(i_2 consumer, com.tencent.liteav.videobase.a.a.c format,
                         com.tencent.liteav.videobase.a.a.b bufferType, com.tencent.liteav.videoengine.b.f_2 listener) {
        applyCustomRenderListener(consumer, format, bufferType, listener);
    }

    public static void a(i_2 consumer, TXCloudVideoView view) {
        applyDisplayView(consumer, view);
    }

    /** Pause. */
    public static void a(i_2 consumer) {
        doPause(consumer);
    }

    /** Resume. */
    public static void e(i_2 consumer) {
        doResume(consumer);
    }

    /** Release buffers: the decoder and renderer are made anew. */
    public static void b(i_2 consumer) {
        createComponents(consumer);
    }

    /** Flush: stops consuming, dropping what is queued. */
    public static void c(i_2 consumer) {
        doStop(consumer);
    }

    /** Recycle: stops and starts again. */
    public static void d(i_2 consumer) {
        doStop(consumer);
        doStart(consumer);
    }
}
