// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.b.h (video renderer): only what this app calls.
package com.tencent.liteav.videoengine.b;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.widget.ImageView;

import com.tencent.liteav.videobase.a.a.a_2;
import com.tencent.liteav.videobase.f.c;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.utils.g_2;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.ByteBuffer;

/**
 * Renders RGBA memory frames into a TXCloudVideoView (as a bitmap in an ImageView it adds, on the main thread) while
 * started and not paused; takes snapshots of the next frame. The calls are carried out on the
 * looper it was given.
 */
public class h_2 {
    private final Handler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final c statusReporter;
    private TXCloudVideoView view;
    private ImageView imageView;
    private Surface surface;
    private g_2 rotation = g_2.NORMAL;
    private a_2 scaleType = a_2.CENTER_CROP;
    private com.tencent.liteav.videobase.a.b snapshotListener;
    private boolean started;
    private boolean paused;
    private int width;
    private int height;

    public h_2(Looper looper, c statusReporter) {
        this.handler = new Handler(looper);
        this.statusReporter = statusReporter;
    }

    public void a(TXCloudVideoView view) {
        handler.post(() -> a(this, view));
    }

    public void a(g_2 rotation) {
        handler.post(() -> a(this, rotation));
    }

    public void a(a_2 scaleType) {
        handler.post(() -> a(this, scaleType));
    }

    public void a(com.tencent.liteav.videobase.a.b listener) {
        handler.post(() -> a(this, listener));
    }

    /** Start. */
    public void b() {
        handler.post(() -> a(this));
    }

    /** Stop. */
    public void c() {
        handler.post(() -> c(this));
    }

    /** Pause. */
    public void d() {
        handler.post(() -> b(this));
    }

    /** Renders a frame now (the caller is on the renderer's looper). */
    public void a(PixelFrame frame) {
        if (!started || paused || frame.getPixelFormatType() != com.tencent.liteav.videobase.a.a.c.RGBA) {
            return;
        }
        ByteBuffer pixels = frame.getBuffer() != null ? frame.getBuffer() : ByteBuffer.wrap(frame.getData());
        a(this, frame.getWidth(), frame.getHeight());
        if (snapshotListener != null) {
            a(pixels, width, height, snapshotListener);
            snapshotListener = null;
        }
        if (imageView != null) {
            Bitmap bitmap = bitmap(pixels, width, height);
            int degrees = rotation.ordinal() * 90;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
            Bitmap shown = bitmap;
            ImageView target = imageView;
            main.post(() -> target.setImageBitmap(shown));
        }
    }

    private static Bitmap bitmap(ByteBuffer pixels, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteBuffer source = pixels.duplicate();
        source.position(0);
        bitmap.copyPixelsFromBuffer(source);
        return bitmap;
    }

    /** Makes the snapshot picture of RGBA pixels and hands it to the listener. */
    public static void a(ByteBuffer pixels, int width, int height, com.tencent.liteav.videobase.a.b listener) {
        listener.a(bitmap(pixels, width, height));
    }

    public static void a(h_2 renderer, Surface surface) {
        renderer.surface = surface;
    }

    public static void a(h_2 renderer, TXCloudVideoView view) {
        if (renderer.view != null && renderer.imageView != null) {
            TXCloudVideoView old = renderer.view;
            ImageView image = renderer.imageView;
            renderer.main.post(() -> old.removeView(image));
        }
        renderer.view = view;
        renderer.imageView = null;
        if (view != null) {
            ImageView image = new ImageView(view.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            renderer.imageView = image;
            renderer.main.post(() -> view.addView(image));
        }
    }

    public static void a(h_2 renderer, Surface surface, int width, int height, boolean enabled) {
        renderer.surface = enabled ? surface : null;
        a(renderer, width, height);
    }

    /** Start. */
    public static void a(h_2 renderer) {
        renderer.started = true;
        renderer.paused = false;
    }

    /** Pause. */
    public static void b(h_2 renderer) {
        renderer.paused = true;
    }

    /** Stop: forgets the picture size. */
    public static void c(h_2 renderer) {
        renderer.started = false;
        renderer.width = 0;
        renderer.height = 0;
    }

    /** Release: stops and lets go of the view and surface. */
    public static void d(h_2 renderer) {
        c(renderer);
        a(renderer, (TXCloudVideoView) null);
        renderer.surface = null;
    }

    public static void a(h_2 renderer, int width, int height) {
        renderer.width = width;
        renderer.height = height;
    }

    public static void a(h_2 renderer, com.tencent.liteav.videobase.a.b listener) {
        renderer.snapshotListener = listener;
    }

    public static void a(h_2 renderer, g_2 rotation) {
        renderer.rotation = rotation;
    }

    public static void a(h_2 renderer, a_2 scaleType) {
        renderer.scaleType = scaleType;
    }
}
