// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videoengine.decoder.VideoDecodeController: only what this app calls.
package com.tencent.liteav.videoengine.decoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.tencent.liteav.basic.util.e_2;
import com.tencent.liteav.videobase.frame.PixelFrame;

import org.json.JSONArray;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Decodes packets on a thread of its own and hands the frames to its listener. No codec is
 * served, so the packets it takes are raw RGBA pictures (data of width * height * 4 bytes); a
 * packet of another size fails and asks for a key frame.
 */
public class VideoDecodeController {
    private static final String TAG = "VideoDecodeController";

    public enum DecodeStrategy {
        PREFER_HARDWARE,
        PREFER_SOFTWARE
    }

    public interface VideoDecodeControllerListener {
        void onDecodeSEI(ByteBuffer seiData);

        void onDecodeFailed(com.tencent.liteav.videobase.f.e_2 errorCode);

        void onDecodeFrame(PixelFrame frame, long pts);

        void onRequestKeyFrame();
    }

    private final com.tencent.liteav.videobase.f.c statusReporter;
    private HandlerThread thread;
    private Handler handler;
    private VideoDecodeControllerListener listener;
    private DecodeStrategy strategy = DecodeStrategy.PREFER_HARDWARE;
    private JSONArray deviceParams;
    private int maxCacheForHighRes;
    private int maxCacheForLowRes;
    private final AtomicInteger decodingFrameCount = new AtomicInteger();

    public VideoDecodeController(com.tencent.liteav.videobase.f.c statusReporter) {
        this.statusReporter = statusReporter;
    }

    public synchronized void initialize() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        post(() -> _lambda$initialize$1(this));
    }

    public void uninitialize() {
        post(() -> _lambda$uninitialize$9(this));
    }

    public void start(VideoDecodeControllerListener listener) {
        post(() -> _lambda$start$2(this, listener));
    }

    public void stop() {
        post(() -> _lambda$stop$4(this));
    }

    public void decode(com.tencent.liteav.videobase.e.b packet) {
        decodingFrameCount.incrementAndGet();
        post(() -> _lambda$decode$3(this, packet));
    }

    public void setDecodeStrategy(DecodeStrategy strategy) {
        post(() -> _lambda$setDecodeStrategy$5(this, strategy));
    }

    public void setHWDecoderMaxCache(int maxCacheForHighRes, int maxCacheForLowRes) {
        post(() -> _lambda$setHWDecoderMaxCache$8(this, maxCacheForHighRes, maxCacheForLowRes));
    }

    public int getDecodingFrameCount() {
        return decodingFrameCount.get();
    }

    /** Decoded frames stopped coming out in time: the decoder is started again. */
    public void onDrainDecodedFrameTimeOut() {
        post(() -> _lambda$restartDecoder$6(this));
    }

    private synchronized void post(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    /** Reads the picture size from an H.264 SPS (NAL header included); null for HEVC or a short SPS. */
    public static e_2 _lambda$new$0(boolean hevc, byte[] sps) {
        if (hevc || sps == null || sps.length < 4) {
            return null;
        }
        Bits bits = new Bits(sps, 1);
        int profile = bits.read(8);
        bits.read(16);
        bits.ue();
        int chromaFormat = 1;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
            chromaFormat = bits.ue();
            if (chromaFormat == 3) {
                bits.read(1);
            }
            bits.ue();
            bits.ue();
            bits.read(1);
            if (bits.read(1) == 1) {
                for (int i = 0; i < (chromaFormat != 3 ? 8 : 12); i++) {
                    if (bits.read(1) == 1) {
                        int last = 8;
                        int next = 8;
                        for (int j = 0; j < (i < 6 ? 16 : 64) && next != 0; j++) {
                            next = (last + bits.se() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        bits.ue();
        int pocType = bits.ue();
        if (pocType == 0) {
            bits.ue();
        } else if (pocType == 1) {
            bits.read(1);
            bits.se();
            bits.se();
            for (int i = bits.ue(); i > 0; i--) {
                bits.se();
            }
        }
        bits.ue();
        bits.read(1);
        int widthInMbs = bits.ue() + 1;
        int heightInMapUnits = bits.ue() + 1;
        int frameMbsOnly = bits.read(1);
        if (frameMbsOnly == 0) {
            bits.read(1);
        }
        bits.read(1);
        int width = widthInMbs * 16;
        int height = (2 - frameMbsOnly) * heightInMapUnits * 16;
        if (bits.read(1) == 1) {
            int cropUnitX = chromaFormat == 1 || chromaFormat == 2 ? 2 : 1;
            int cropUnitY = (chromaFormat == 1 ? 2 : 1) * (2 - frameMbsOnly);
            width -= (bits.ue() + bits.ue()) * cropUnitX;
            height -= (bits.ue() + bits.ue()) * cropUnitY;
        }
        return new e_2(width, height);
    }

    /** Reads bits (and Exp-Golomb numbers) from a byte array, most significant first. */
    private static final class Bits {
        private final byte[] data;
        private int pos;

        Bits(byte[] data, int startByte) {
            this.data = data;
            this.pos = startByte * 8;
        }

        int read(int n) {
            int value = 0;
            for (int i = 0; i < n; i++, pos++) {
                int bit = pos / 8 < data.length ? (data[pos / 8] >> (7 - pos % 8)) & 1 : 0;
                value = (value << 1) | bit;
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (read(1) == 0 && zeros < 32) {
                zeros++;
            }
            return (1 << zeros) - 1 + read(zeros);
        }

        int se() {
            int k = ue();
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }
    }

    public static void _lambda$initialize$1(VideoDecodeController controller) {
        controller.decodingFrameCount.set(0);
    }

    public static void _lambda$start$2(VideoDecodeController controller, VideoDecodeControllerListener listener) {
        controller.listener = listener;
    }

    /** Decodes one packet (a raw RGBA picture) into a frame for the listener. */
    public static void _lambda$decode$3(VideoDecodeController controller, com.tencent.liteav.videobase.e.b packet) {
        if (controller.listener == null) {
            controller.decodingFrameCount.decrementAndGet();
            return;
        }
        long begin = SystemClock.elapsedRealtime();
        int size = packet.width * packet.height * 4;
        if (packet.data == null || packet.data.remaining() != size) {
            _lambda$onDecodeFailed$12(controller);
            return;
        }
        PixelFrame frame = new PixelFrame(packet.width, packet.height,
                com.tencent.liteav.videobase.a.a.b.BYTE_BUFFER, com.tencent.liteav.videobase.a.a.c.RGBA);
        frame.getBuffer().put(packet.data.duplicate()).position(0);
        frame.setTimestamp(packet.pts);
        controller.listener.onDecodeFrame(frame, packet.pts);
        frame.release();
        _lambda$onDecodeFrame$10(controller, packet.pts, SystemClock.elapsedRealtime() - begin);
    }

    public static void _lambda$stop$4(VideoDecodeController controller) {
        controller.listener = null;
        controller.decodingFrameCount.set(0);
    }

    public static void _lambda$setDecodeStrategy$5(VideoDecodeController controller, DecodeStrategy strategy) {
        controller.strategy = strategy;
    }

    /** Starts decoding again from the next key frame. */
    public static void _lambda$restartDecoder$6(VideoDecodeController controller) {
        controller.decodingFrameCount.set(0);
        _lambda$onRequestKeyFrame$13(controller);
    }

    public static void _lambda$setMediaCodecDeviceRelatedParams$7(VideoDecodeController controller, JSONArray params) {
        controller.deviceParams = params;
    }

    public static void _lambda$setHWDecoderMaxCache$8(VideoDecodeController controller, int maxCacheForHighRes, int maxCacheForLowRes) {
        controller.maxCacheForHighRes = maxCacheForHighRes;
        controller.maxCacheForLowRes = maxCacheForLowRes;
    }

    public static void _lambda$uninitialize$9(VideoDecodeController controller) {
        synchronized (controller) {
            controller.listener = null;
            controller.thread.quitSafely();
            controller.thread = null;
            controller.handler = null;
        }
    }

    /** A packet came out as a frame after costMs. */
    public static void _lambda$onDecodeFrame$10(VideoDecodeController controller, long pts, long costMs) {
        controller.decodingFrameCount.decrementAndGet();
    }

    public static void _lambda$onDecodeSEI$11(VideoDecodeController controller, ByteBuffer sei) {
        if (controller.listener != null) {
            controller.listener.onDecodeSEI(sei);
        }
    }

    /** A packet could not be decoded: it is dropped and a key frame is asked for. */
    public static void _lambda$onDecodeFailed$12(VideoDecodeController controller) {
        controller.decodingFrameCount.decrementAndGet();
        _lambda$onRequestKeyFrame$13(controller);
    }

    public static void _lambda$onRequestKeyFrame$13(VideoDecodeController controller) {
        if (controller.listener != null) {
            controller.listener.onRequestKeyFrame();
        }
    }
}
