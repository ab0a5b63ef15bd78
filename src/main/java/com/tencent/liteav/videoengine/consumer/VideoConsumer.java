/*
 * Receives encoded video packets, passes them to a VideoDecodeController, and sends each decoded
 * frame either to the built-in renderer or to a custom render handler. The public methods do none
 * of this work themselves: each posts a task to one dedicated HandlerThread, so every component is
 * touched on that thread only. initialize2 must run first, or posts are dropped with a warning.
 * Lifecycle calls and packets are posted directly, while setters are sent as messages and handed
 * to pendingTasks while the state is STOPED. Decoder callbacks come in through DecodeCallback and
 * hop back onto the same thread before any listener or renderer is used.
 */
package com.tencent.liteav.videoengine.consumer;

import android.os.HandlerThread;
import android.os.Message;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.f_2;
import com.tencent.liteav.videobase.a.a.a_2;
import com.tencent.liteav.videobase.f.e_2;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.utils.c;
import com.tencent.liteav.videobase.utils.d_2;
import com.tencent.liteav.videobase.utils.g_2;
import com.tencent.liteav.videoengine.b.h_2;
import com.tencent.liteav.videoengine.decoder.VideoDecodeController;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.ByteBuffer;

/**
 * Video consumer.
 * <p>
 * Consume video packet, decode to video frames, out put to renderer.
 */
public class VideoConsumer {
    private static final String TAG = "VideoConsumer";
    /**
     * The message "what" for forced tasks. handleMessage does not check it; it acts on any message
     * whose obj is a Runnable.
     */
    private static final int MESSAGE_WHAT_RUNNABLE_FORCE = 1;
    /**
     * Written only while holding the lock on this, together with handler.
     * postToConsumerThreadInternal checks it under that lock before it takes the handler.
     */
    private volatile boolean                      initialized       = false;
    private          f_2                      handler;
    private          h_2                      renderer;
    private          VideoDecodeController        decodeController;
    private          ConsumerListener             listener;
    private          com.tencent.liteav.videoengine.b.f_2 customRenderer;
    private          a                            renderHandler;
    private          com.tencent.liteav.videobase.a.a.c customFormat;
    private          com.tencent.liteav.videobase.a.a.b customBufferType;
    private          g_2                  renderRotation    = g_2.NORMAL;
    private          boolean                      mirror            = false;
    /**
     * Receives forced tasks that reach handleMessage while the state is STOPED, instead of running
     * them.
     */
    private final    c               pendingTasks      = new c();
    private          boolean                      firstFrameReceived = false;
    /**
     * Volatile because DecodeCallback.onDecodeFrame reads it through getState before hopping
     * threads, while only consumer-thread tasks write it.
     */
    private volatile State state           = State.STOPED;

    /**
     * The last size that was reported. Both start at 0, so the first decoded frame always counts
     * as a change. They are not reset by doStop.
     */
    private       int                    width  = 0;
    private       int                    height = 0;
    private final com.tencent.liteav.videobase.f.c statusReporter;
    private final d_2 frameQueue;

    /**
     * A single instance that is passed to the decoder on every doStart.
     */
    private final VideoDecodeController.VideoDecodeControllerListener decodeCallback = new DecodeCallback(this);

    /**
     * Instantiates a new video consumer.
     *
     * @param statusReporter the status reporter
     */
    public VideoConsumer(com.tencent.liteav.videobase.f.c statusReporter) {
        this.statusReporter = statusReporter;
        // Each value that frameQueue hands to this callback is forwarded by reportFps as the
        // consumer's receive-fps status.
        this.frameQueue = new d_2(TAG, 1000, value -> reportFps(this, value));
    }

    /**
     * State for video consumer.
     */
    public enum State {
        /**
         * Stoped state.
         */
        STOPED,
        /**
         * Started state.
         */
        STARTED,
        /**
         * Paused state.
         */
        PAUSED
    }

    /**
     * Video consumer listener.
     * <p>
     * The interface to observe what happen inside.
     */
    public interface ConsumerListener {
        /**
         * Event id callback.
         *
         * @param eventId the event id
         */
        void onEvent(int eventId);

        /**
         * Called when the decoder requests a key frame.
         */
        void onReady();

        /**
         * Called after a frame is rendered.
         *
         * @param presentationTimeMs the timestamp of currently rendered frame
         */
        void onFrameRendered(long presentationTimeMs);
    }

    /**
     * initialize VideoConsumer
     */
    public void initialize2() {
        // 初始化VideoConsumer， 分配硬解码器、渲染器的实例
        synchronized (this) {
            // A repeated call returns here, so a second HandlerThread is never started.
            if (initialized) {
                TXCLog.w(TAG, "videoConsumer is initialized!");
                return;
            }
            TXCLog.i(TAG, "initialize videoConsumer");
            HandlerThread consumerThread = new HandlerThread(TAG);
            consumerThread.start();
            // The handler's message callback sends every dispatched message to handleMessage on
            // the consumer thread.
            handler = new f_2(consumerThread.getLooper(), msg -> doHandleMessage(this, msg));
            // This must be set before the post below, because postToConsumerThreadInternal drops
            // tasks while it is false. The components therefore become the first task on the new
            // thread.
            initialized = true;
            postToConsumerThread(() -> createComponents(this), "initialize");
        }
    }

    /**
     * uninitialize videoConsumer
     */
    public void uninitialize2() {
        // 反初始化VideoConsumer, 需要停止消费、释放硬解码器、渲染器的实例
        stop();
        // stop() was posted just before this task on the same queue, so doStop runs before the
        // components are released here.
        postToConsumerThread(new Runnable() {
            @Override
            public void run() {
                // A second uninitialize2 finds the flag already cleared and does nothing.
                if (!initialized) {
                    TXCLog.w(TAG, "videoConsumer is not initialized!");
                    return;
                }

                TXCLog.i(TAG, "uninitialize videoConsumer");
                // Clears the renderer's display view before the reference is dropped.
                if (renderer != null) {
                    renderer.a((TXCloudVideoView) null);
                    renderer = null;
                }
                if (decodeController != null) {
                    decodeController.uninitialize();
                    decodeController = null;
                }

                listener = null;
                customRenderer = null;
                // Clearing the flag and the handler under the same lock means a concurrent post
                // either copies the live handler or sees initialized false and returns.
                synchronized (VideoConsumer.this) {
                    initialized = false;
                    if (handler != null) {
                        handler.e();
                        handler = null;
                    }
                }
            }
        }, "uninitialize");
    }

    /**
     * Start.
     * <p>
     * consuming video packet and render
     */
    public void start() {
        // Posted rather than forced: a forced task would be handed to pendingTasks while the state
        // is STOPED, and start could then never run.
        postToConsumerThread(() -> doStart(this), "start");
    }

    /**
     * Stop.
     * <p>
     * This method will stop consuming video packets.
     */
    public void stop() {
        postToConsumerThread(() -> doStop(this), "stop");
    }

    /**
     * Pause.
     * <p>
     * Decoded frames are dropped until resumed.
     */
    public void pause() {
        postToConsumerThread(() -> doPause(this), "pause");
    }

    /**
     * Resume.
     * <p>
     * Release the state of pause
     */
    public void resume() {
        postToConsumerThread(() -> doResume(this), "resume");
    }

    /**
     * Set render rotation.
     *
     * @param rotation the rotation
     */
    public void setRenderRotation(g_2 rotation) {
        // Forced: while stopped this reaches pendingTasks instead of being applied.
        postToConsumerThreadInternal(() -> applyRenderRotation(this, rotation), "setRenderRotation", true);
    }

    /**
     * Set scale type.
     *
     * @param scaleType the scale type
     */
    public void setScaleType(a_2 scaleType) {
        postToConsumerThreadInternal(() -> applyScaleType(this, scaleType), "setScaleType", true);
    }

    /**
     * Set display view.
     *
     * @param videoView the video view
     */
    public void setDisplayView(TXCloudVideoView videoView) {
        postToConsumerThreadInternal(() -> applyDisplayView(this, videoView), "setDisplayView", true);
    }

    /**
     * Set a listener to observe what happen.
     *
     * @param listener the listener
     */
    public void setListener(ConsumerListener listener) {
        postToConsumerThreadInternal(() -> applyListener(this, listener), "setListener", true);
    }

    /**
     * Appends video NAL packet.
     *
     * @param packet the packet
     */
    public void appendNALPacket(com.tencent.liteav.videobase.e.b packet) {
        // Not forced; applyNALPacket itself discards packets while stopped.
        postToConsumerThread(() -> applyNALPacket(this, packet), "appendNALPacket");
    }

    /**
     * Take snapshot.
     *
     * @param listener the listener
     */
    public void takeSnapshot(com.tencent.liteav.videobase.a.b listener) {
        postToConsumerThreadInternal(() -> applySnapshot(this, listener), "takeSnapshot", true);
    }

    /**
     * Sets max caches on hardware decoder mode.
     *
     * @param maxCacheForHighRes 高分辨最大缓冲区数量
     * @param maxCacheForLowRes  低分辨最大缓冲区数量
     */
    public void setHardwareDecoderMaxCache(int maxCacheForHighRes, int maxCacheForLowRes) {
        postToConsumerThreadInternal(() -> applyHardwareDecoderMaxCache(this, maxCacheForHighRes, maxCacheForLowRes), "setHardwareDecoderMaxCache", true);
    }

    /**
     * set custom render listener, which can get pixel frame.
     *
     * @param bufferInputType 返回外部用户的视频图像格式类型。
     * @param bufferOutType   返回外部用户的视频图像Buffer类型。
     * @param listener        the listener
     */
    public void setCustomRenderListener(com.tencent.liteav.videobase.a.a.c bufferInputType, com.tencent.liteav.videobase.a.a.b bufferOutType, com.tencent.liteav.videoengine.b.f_2 listener) {
        postToConsumerThreadInternal(() -> applyCustomRenderListener(this, bufferInputType, bufferOutType, listener),
                "setCustomRenderListener", true);
    }

    /**
     * Gets decoding frame count.
     *
     * @return the decoding frame count
     */
    public int getDecodingFrameCount() {
        // Read into a local once, so the null check and the call use the same object even if
        // uninitialize clears the field in between. With no controller the result is 0.
        VideoDecodeController controller = decodeController;
        if (controller != null) {
            return controller.getDecodingFrameCount();
        }
        return 0;
    }

    /**
     * Adapts decoder callbacks onto the consumer thread. Every listener and renderer call happens
     * inside a task posted through postTask, never on the calling thread.
     */
    public class DecodeCallback implements VideoDecodeController.VideoDecodeControllerListener {

        final VideoConsumer consumer;

        public DecodeCallback(VideoConsumer consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onDecodeSEI(ByteBuffer seiData) {
        }

        @Override
        public void onDecodeFailed(e_2 errorCode) {
            // Deferred, so the listener sees the failure on the consumer thread.
            postTask(consumer, () -> notifyError(errorCode), "onDecodeFailed");
        }

        @Override
        public void onDecodeFrame(PixelFrame frame, long pts) {
            // Frames are dropped unless the state is STARTED, which is how pause discards output.
            // The check runs before the thread hop, so a frame accepted just before a stop is
            // still rendered.
            if (frame == null || getState(consumer) != State.STARTED) {
                return;
            }
            // Keeps the frame alive across the thread hop; it pairs with the release at the end of
            // handleDecodedFrame.
            frame.retain();
            postTask(consumer, () -> handleDecodedFrame(frame), "onDecodeFrame");
        }

        @Override
        public void onRequestKeyFrame() {
            postTask(consumer, () -> notifyReady(), "onRequestKeyFrame");
        }

        private void notifyError(e_2 errorCode) {
            if (getListener(consumer) != null) {
                // The listener receives the error's enum ordinal as its event id.
                getListener(consumer).onEvent(errorCode.ordinal());
            }
        }

        private void handleDecodedFrame(PixelFrame frame) {
            // Updates the resolution before rendering, so a size change is reported before the
            // frame at the new size is shown.
            onResolutionChanged(consumer, frame.getWidth(), frame.getHeight());

            // The custom path wins only when a listener and its render handler both exist. After a
            // stop, the handler is null until doStart rebuilds it.
            if (getCustomRenderer(consumer) != null && getRenderHandler(consumer) != null) {
                getRenderHandler(consumer).a(frame);
            } else if (getRenderer(consumer) != null) {
                getRenderer(consumer).a(frame);
            } else {
                TXCLog.w(TAG, "onDecodeFrame error mVideoRenderer is null!");
            }

            // notify frame render finish
            if (getListener(consumer) != null) {
                // Called even on the warning branch where nothing was drawn. It passes the frame's
                // own timestamp, not the pts argument.
                getListener(consumer).onFrameRendered(frame.getTimestamp());
            }
            frame.release();
        }

        private void notifyReady() {
            if (getListener(consumer) != null) {
                getListener(consumer).onReady();
            }
        }

    }

    private boolean handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            Runnable runnable = (Runnable) msg.obj;
            // While stopped, forced tasks are handed to pendingTasks instead of running, so
            // setters sent before start are not applied at once.
            if (state != State.STOPED) {
                if (runnable != null) {
                    runnable.run();
                }
            } else {
                pendingTasks.a(runnable);
            }
        }
        // Always reports the message as handled.
        return true;
    }

    /**
     * 直接投递runnable到消费线程执行
     */
    private void postToConsumerThread(Runnable runnable, String desc) {
        postToConsumerThreadInternal(runnable, desc, false);
    }

    /**
     * 在消费线程执行runnable， 注意handler可能为null。
     *
     * @param runnable 任务。
     * @param force    标记，true表示该任务通过消息分发，停止状态时交给pendingTasks暂存。
     */
    private void postToConsumerThreadInternal(final Runnable runnable, final String desc, final boolean force) {
        // The handler is copied under the lock, then used outside it, so the post itself never
        // holds the lock.
        final f_2 fakeHandler;
        synchronized (this) {
            if (!initialized) {
                TXCLog.w(TAG, "runOnConsumerThread before initialize! " + desc);
                return;
            }
            fakeHandler = handler;
        }

        // 有可能stop, recycle在了handler跨生命周期的出现，导致handler是一个null值。
        if (fakeHandler == null) {
            // The handler can be null even while initialized is true; the task is then dropped
            // with only a log line.
            TXCLog.w(TAG, "ignore runnable: " + desc);
            return;
        }
        // Forced tasks go as messages carrying the runnable, so handleMessage can hold them back
        // while stopped. Other tasks use post.
        if (force) {
            Message message = fakeHandler.obtainMessage(MESSAGE_WHAT_RUNNABLE_FORCE, 0, 0, runnable);
            fakeHandler.sendMessage(message);
        } else {
            fakeHandler.post(runnable);
        }
    }

    /**
     * Runs as the first consumer-thread task after initialize2. The decoder is initialized here
     * but not started until doStart.
     */
    private void createComponents() {
        // 构建硬解码器和渲染器。
        decodeController = new VideoDecodeController(statusReporter);
        decodeController.initialize();
        // The renderer is built on the consumer thread's own looper.
        renderer = new h_2(handler.getLooper(), statusReporter);
    }

    private void updateResolution(int currentWidth, int currentHeight) {
        // Reports only on a change. Starting from 0x0, a 1280x720 frame sends width, height and
        // the change event. Further 1280x720 frames send nothing, and a 720x1280 frame reports
        // again.
        if (this.width != currentWidth || this.height != currentHeight) {
            if (statusReporter != null) {
                statusReporter.a(com.tencent.liteav.videobase.f.f_2.STATUS_VIDEO_CONSUMER_WIDTH, currentWidth);
                statusReporter.a(com.tencent.liteav.videobase.f.f_2.STATUS_VIDEO_CONSUMER_HEIGHT, currentHeight);
                statusReporter.a(e_2.EVT_VIDEO_CONSUMER_RESOLUTION_CHANGE, "resolution change", "");
            }
            width = currentWidth;
            height = currentHeight;
        }
    }

    private void doPause() {
        TXCLog.i(TAG, "pause , current status is " + state);
        // Only STARTED can pause; a pause while stopped or already paused only logs.
        if (state == State.STARTED) {
            if (renderer != null) {
                renderer.d();
            }
            this.state = State.PAUSED;

        }
    }

    private void doResume() {
        TXCLog.i(TAG, "resume , current status is " + state);
        // Resume only leaves PAUSED and makes no renderer call; frames are accepted again as soon
        // as the state is STARTED.
        if (state == State.PAUSED) {
            this.state = State.STARTED;

        }
    }

    private void doStart() {
        TXCLog.i(TAG, "start");
        // Start is accepted only from STOPED. Calling it while PAUSED does not resume.
        if (state != State.STOPED) {
            TXCLog.w(TAG, "video consumer is started.");
            return;
        }
        if (renderer != null) {
            renderer.b();
        }

        // doStop released the render handler, so a custom renderer gets a new one.
        if (customRenderer != null && renderHandler == null) {
            // Reuses the stored format and buffer types; a new handler also gets the current
            // mirror and rotation.
            applyCustomRenderListener(this, customFormat, customBufferType, customRenderer);
        }

        if (decodeController != null) {
            // The same decodeCallback is passed to the decoder on every start.
            decodeController.start(decodeCallback);
        }

        pendingTasks.a();
        // This is set last, so onDecodeFrame keeps dropping frames until the renderer and decoder
        // have both been started.
        this.state = State.STARTED;

    }

    private void doStop() {
        TXCLog.i(TAG, "stop");
        if (state == State.STOPED) {
            return;
        }
        // This is set first, so decoder callbacks that arrive during the teardown below already
        // see STOPED and drop their frames.
        this.state = State.STOPED;
        // Cleared so the first packet after the next start reports the first-frame event again.
        firstFrameReceived = false;
        frameQueue.b();

        if (decodeController != null) {
            decodeController.stop();
        }

        if (renderer != null) {
            renderer.c();
        }

        if (renderHandler != null) {
            renderHandler.b();
            // Nulled so that doStart can tell it must rebuild the custom render handler.
            renderHandler = null;
        }
    }

    //============================================ 静态代理方法区 ===============================================

    static void onResolutionChanged(VideoConsumer videoEngine, int width, int height) {
        // These static proxies give the lambdas and DecodeCallback access to private members. Each
        // one runs in whatever thread calls it, which is the consumer thread for every task posted
        // above.
        videoEngine.updateResolution(width, height);
    }

    static void createComponents(VideoConsumer videoEngine) {
        videoEngine.createComponents();
    }

    static void doPause(VideoConsumer consumer) {
        consumer.doPause();
    }

    static void doResume(VideoConsumer consumer) {
        consumer.doResume();
    }

    static void doStart(VideoConsumer consumer) {
        consumer.doStart();
    }

    static void doStop(VideoConsumer consumer) {
        consumer.doStop();
    }

    static State getState(VideoConsumer consumer) {
        return consumer.state;
    }

    static com.tencent.liteav.videoengine.b.f_2 getCustomRenderer(VideoConsumer consumer) {
        return consumer.customRenderer;
    }

    static a getRenderHandler(VideoConsumer consumer) {
        return consumer.renderHandler;
    }

    static h_2 getRenderer(VideoConsumer consumer) {
        return consumer.renderer;
    }

    static ConsumerListener getListener(VideoConsumer consumer) {
        return consumer.listener;
    }

    static boolean doHandleMessage(VideoConsumer consumer, Message msg) {
        return consumer.handleMessage(msg);
    }

    static void applyRenderRotation(VideoConsumer consumer, g_2 renderRotation) {
        TXCLog.i(TAG, "setRenderRotation: " + renderRotation);
        // Stored so that a render handler created later in applyCustomRenderListener starts with
        // this rotation.
        consumer.renderRotation = renderRotation;
        if (consumer.renderHandler != null) {
            consumer.renderHandler.a(renderRotation);
        }
        if (consumer.renderer != null) {
            consumer.renderer.a(consumer.renderRotation);
        }
    }

    static void applyScaleType(VideoConsumer consumer, a_2 scaleType) {
        TXCLog.i(TAG, "setScaleType: " + scaleType);
        if (consumer.renderer != null) {
            consumer.renderer.a(scaleType);
        }
    }

    static void applyDisplayView(VideoConsumer consumer, TXCloudVideoView videoView) {
        TXCLog.i(TAG, "setDisplayView: " + videoView);
        if (consumer.renderer != null) {
            consumer.renderer.a(videoView);
        }
    }

    static void applyListener(VideoConsumer consumer, ConsumerListener listener) {
        TXCLog.i(TAG, "setListener: " + listener);
        consumer.listener = listener;
    }

    static void applySnapshot(VideoConsumer consumer, com.tencent.liteav.videobase.a.b listener) {
        TXCLog.i(TAG, "takeSnapshot: " + listener);
        if (consumer.renderer != null) {
            consumer.renderer.a(listener);
        }
    }

    static void applyHardwareDecoderMaxCache(VideoConsumer consumer, int maxCacheForHighRes, int maxCacheForLowRes) {
        TXCLog.i(TAG, "setHardwareDecoderMaxCache maxCacheForHighRes=%d, maxCacheForLowRes=%d", maxCacheForHighRes, maxCacheForLowRes);
        if (consumer.decodeController != null) {
            consumer.decodeController.setHWDecoderMaxCache(maxCacheForHighRes, maxCacheForLowRes);
        }
    }

    static void applyCustomRenderListener(VideoConsumer consumer, com.tencent.liteav.videobase.a.a.c bufferInputType, com.tencent.liteav.videobase.a.a.b bufferOutType, com.tencent.liteav.videoengine.b.f_2 listener) {
        TXCLog.i(TAG, "setCustomRenderListener: formatType = " + bufferInputType + " bufferType = " + bufferOutType + " ," + listener);
        consumer.customRenderer = listener;
        consumer.customFormat = bufferInputType;
        consumer.customBufferType = bufferOutType;
        // A non-null listener creates the render handler lazily on the consumer looper and then
        // binds it. A null listener tears the handler down, and handleDecodedFrame falls back to
        // the built-in renderer.
        if (consumer.customRenderer != null) {
            if (consumer.renderHandler == null) {
                consumer.renderHandler = new a(consumer.handler.getLooper());
                consumer.renderHandler.a();
                consumer.renderHandler.a(consumer.mirror);
                consumer.renderHandler.a(consumer.renderRotation);
            }
            // Runs for a new or an existing handler, so a later call with different types rebinds
            // without recreating it.
            consumer.renderHandler.a(consumer.customRenderer, bufferInputType, bufferOutType);
        } else if (consumer.renderHandler != null) {
            consumer.renderHandler.b();
            consumer.renderHandler = null;
        }
    }

    static void applyNALPacket(VideoConsumer consumer, com.tencent.liteav.videobase.e.b packet) {
        // Only STOPED drops packets. While PAUSED, packets are still decoded and only the decoded
        // frames are discarded.
        if (consumer.state == State.STOPED) {
            TXCLog.i(TAG, "appendNALPacket ignored packet. status is  stoped.");
            return;
        }

        // Reports the first-frame event once per start, on the first packet rather than the first
        // decoded frame.
        if (!consumer.firstFrameReceived) {
            consumer.firstFrameReceived = true;
            consumer.statusReporter.a(e_2.EVT_VIDEO_CONSUMER_RECEIVE_FIRST_FRAME, "consumer receive first frame", "");
        }

        // Called once for each accepted packet, before decoding.
        consumer.frameQueue.a();
        if (consumer.decodeController != null) {
            consumer.decodeController.decode(packet);
        }
    }

    static void reportFps(VideoConsumer consumer, double value) {
        // Reached through the callback given to frameQueue in the constructor.
        consumer.statusReporter.a(com.tencent.liteav.videobase.f.f_2.STATUS_VIDEO_CONSUMER_RECEIVE_FPS, value);
    }

    static void postTask(VideoConsumer consumer, Runnable runnable, String desc) {
        // DecodeCallback posts through here without the force flag, so these tasks run even when
        // the state is STOPED.
        consumer.postToConsumerThread(runnable, desc);
    }

}
