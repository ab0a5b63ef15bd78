// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.consumer.a (custom render handler): only what this app calls.
package com.tencent.liteav.videoengine.consumer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.videobase.a.a.b;
import com.tencent.liteav.videobase.a.a.c;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.utils.OpenGlUtils;
import com.tencent.liteav.videobase.utils.g_2;
import com.tencent.liteav.videoengine.b.f_2;

/**
 * Hands decoded frames to a custom render listener in the pixel format and buffer type it asked
 * for, on the looper it was given.
 */
public class a {
    private final Handler handler;
    private f_2 listener;
    private c format;
    private b bufferType;
    private boolean mirror;
    private g_2 rotation = g_2.NORMAL;
    private boolean running;

    public a(Looper looper) {
        handler = new Handler(looper);
    }

    /** Starts handing frames on. */
    public void a() {
        running = true;
    }

    public void a(boolean mirror) {
        handler.post(() -> a(this, mirror));
    }

    public void a(g_2 rotation) {
        handler.post(() -> a(this, rotation));
    }

    public void a(f_2 listener, c format, b bufferType) {
        handler.post(() -> a(this, listener, format, bufferType));
    }

    /** Takes a frame; it is held until handled. */
    public void a(PixelFrame frame) {
        frame.retain();
        handler.post(() -> b(this, frame));
    }

    /** Stops and lets the listener go. */
    public void b() {
        handler.post(() -> b(this));
    }

    public static void a(a handler, boolean mirror) {
        handler.mirror = mirror;
    }

    public static void a(a handler, g_2 rotation) {
        handler.rotation = rotation;
    }

    public static void a(a handler, f_2 listener, c format, b bufferType) {
        handler.listener = listener;
        handler.format = format;
        handler.bufferType = bufferType;
    }

    /** Converts a taken frame to the wanted format and buffer type, then hands it on. */
    public static void b(a handler, PixelFrame frame) {
        if (handler.running && handler.listener != null && frame.getPixelFormatType() != null) {
            PixelFrame out = frame;
            if (frame.getPixelFormatType() != handler.format || frame.getPixelBufferType() != handler.bufferType) {
                out = new PixelFrame(frame.getWidth(), frame.getHeight(), handler.bufferType, handler.format);
                out.setTimestamp(frame.getTimestamp());
                Object from = frame.getBuffer() != null ? frame.getBuffer() : frame.getData();
                Object to = out.getBuffer() != null ? out.getBuffer() : out.getData();
                int length = frame.getBuffer() != null ? frame.getBuffer().capacity() : frame.getData().length;
                if (frame.getPixelFormatType() == handler.format) {
                    copy(from, to, length);
                } else if (frame.getPixelFormatType() != c.RGBA && handler.format != c.RGBA) {
                    OpenGlUtils.convertYuvFormat(frame.getPixelFormatType(), from, handler.format, to,
                            frame.getWidth(), frame.getHeight());
                } else {
                    // RGBA and YUV are converted on the GPU only; nothing to hand on here.
                    out.release();
                    out = null;
                }
            } else {
                out.retain();
            }
            if (out != null) {
                out.setRotation(handler.rotation);
                out.setMirrorHorizontal(handler.mirror);
                a(handler, out);
                out.release();
            }
        }
        frame.release();
    }

    private static void copy(Object from, Object to, int length) {
        if (from instanceof byte[] && to instanceof byte[]) {
            System.arraycopy(from, 0, to, 0, length);
        } else if (from instanceof byte[]) {
            OpenGlUtils.copyDataFromByteArrayToByteBuffer((byte[]) from, (java.nio.ByteBuffer) to, length);
        } else if (to instanceof byte[]) {
            OpenGlUtils.copyDataFromByteBufferToByteArray((java.nio.ByteBuffer) from, (byte[]) to, length);
        } else {
            OpenGlUtils.copyDataFromByteBufferToByteBuffer((java.nio.ByteBuffer) from, (java.nio.ByteBuffer) to, length);
        }
    }

    /** Hands a frame to the listener. */
    public static void a(a handler, PixelFrame frame) {
        if (handler.listener != null) {
            handler.listener.a(frame);
        }
    }

    /** Stops handing frames on. */
    public static void a(a handler) {
        handler.running = false;
    }

    /** Stops and forgets the listener. */
    public static void b(a handler) {
        a(handler);
        handler.listener = null;
    }
}
