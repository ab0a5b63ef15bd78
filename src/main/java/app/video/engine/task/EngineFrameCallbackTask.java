/*
 * Holds an i_2 instance and an a_2 value and, when run, hands both to the static i_2.a overload
 * that takes an a_2.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.a.a.a_2;
import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineFrameCallbackTask implements Runnable {

    final public i_2 engine;
    /**
     * Fixed at construction, so every run passes this same reference, including a null if the
     * constructor got one.
     */
    final public a_2 frameCallback;

    public EngineFrameCallbackTask(final i_2 engine, final a_2 frameCallback) {

        this.engine = engine;
        this.frameCallback = frameCallback;
    }

    public static Runnable create(final i_2 engine, final a_2 frameCallback) {
        return new EngineFrameCallbackTask(engine, frameCallback);
    }

    @Override
    public void run() {
        i_2.a(engine, frameCallback);
    }
}
