/*
 * Runs a VideoConsumer through start, pause and resume, and checks what reaches the display view
 * and the listener. Each packet holds white RGBA pixels. After each step the test polls with
 * AppRun.waitUntil until the view holds an ImageView with a bitmap, or the listener lists reach
 * the expected size. Calls go in order: initialize2, setDisplayView and setListener, then start,
 * and uninitialize2 at the end. The listener and constructor callback write into concurrent
 * collections that the test reads while polling.
 */
package com.tencent.liteav.videoengine.consumer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.lorrito.qszp.AppRun;
import com.tencent.liteav.videobase.f.c;
import com.tencent.liteav.videobase.f.f_2;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VideoConsumer set going on the stand-in decoder and renderer, followed from start to the frame it shows. */
@RunWith(RobolectricTestRunner.class)
public class VideoConsumerTest {

    @Test
    public void packetIsDecodedAndRenderedIntoTheView_pausedFramesAreDropped() {
        Map<f_2, Object> reported = new ConcurrentHashMap<>();
        List<Long> rendered = new CopyOnWriteArrayList<>();
        List<String> ready = new CopyOnWriteArrayList<>();
        // Keeps only the latest value per key, so later reports overwrite earlier ones.
        VideoConsumer consumer = new VideoConsumer(new c() {
            @Override
            public void a(f_2 key, Object value) {
                reported.put(key, value);
            }
        });
        TXCloudVideoView view = new TXCloudVideoView(RuntimeEnvironment.getApplication());
        consumer.initialize2();
        // set while stopped: held until start
        consumer.setDisplayView(view);
        consumer.setListener(new VideoConsumer.ConsumerListener() {
            @Override public void onEvent(int eventId) { }
            @Override public void onReady() { ready.add("key frame"); }
            @Override public void onFrameRendered(long pts) { rendered.add(pts); }
        });
        consumer.start();
        AppRun.waitUntil("started", () -> VideoConsumer.getState(consumer) == VideoConsumer.State.STARTED);

        consumer.appendNALPacket(packet(4, 2, 40));
        AppRun.waitUntil("frame shown", () -> view.getChildCount() == 1
                && ((ImageView) view.getChildAt(0)).getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(2, shown.getHeight());
        // (3, 1) is the bottom-right pixel of the 4x2 picture; every byte being 255 gives opaque
        // white.
        assertEquals(Color.WHITE, shown.getPixel(3, 1));
        // Exactly one frame has been rendered, carrying the packet's pts of 40.
        assertEquals(List.of(40L), rendered);
        assertEquals(4, reported.get(f_2.STATUS_VIDEO_CONSUMER_WIDTH));
        assertEquals(2, reported.get(f_2.STATUS_VIDEO_CONSUMER_HEIGHT));

        // paused: decoded but not handed on; a packet that is no picture asks for a key frame
        consumer.pause();
        consumer.appendNALPacket(packet(4, 2, 80));
        com.tencent.liteav.videobase.e.b broken = packet(4, 2, 120);
        // Five bytes can't hold a 4x2 RGBA picture, which needs 32, so this packet yields no
        // frame.
        broken.data = ByteBuffer.allocate(5);
        consumer.appendNALPacket(broken);
        AppRun.waitUntil("key frame asked", () -> ready.size() == 1);
        // Waiting for the decoder to drain keeps the next assertion from passing before the pts 80
        // frame has been handled.
        AppRun.waitUntil("decoder idle", () -> consumer.getDecodingFrameCount() == 0);
        // The frame decoded while paused (pts 80) was not passed to onFrameRendered.
        assertEquals(List.of(40L), rendered);

        consumer.resume();
        consumer.appendNALPacket(packet(4, 2, 160));
        AppRun.waitUntil("frame after resume", () -> rendered.size() == 2);
        assertEquals(160L, (long) rendered.get(1));
        consumer.uninitialize2();
    }

    /** A raw RGBA picture of white pixels (the same bytes in any channel order), as the stand-in decoder takes it. */
    private static com.tencent.liteav.videobase.e.b packet(int width, int height, long pts) {
        com.tencent.liteav.videobase.e.b packet = new com.tencent.liteav.videobase.e.b();
        packet.width = width;
        packet.height = height;
        packet.pts = pts;
        // Four bytes per pixel: 4 x 2 x 4 = 32 bytes.
        packet.data = ByteBuffer.allocate(width * height * 4);
        while (packet.data.hasRemaining()) {
            packet.data.put((byte) 255);
        }
        // Flips the buffer so position is 0 and limit is 32, so the reader sees the whole picture
        // rather than an empty remainder.
        packet.data.flip();
        return packet;
    }
}
