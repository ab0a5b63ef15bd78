/*
 * Captures an i_2 instance and calls the static i_2.e with it on each run; create only builds the
 * task.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineResumeTask implements Runnable {

    final public i_2 engine;

    public EngineResumeTask(final i_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(final i_2 engine) {
        return new EngineResumeTask(engine);
    }

    @Override
    public void run() {
        i_2.e(engine);
    }
}
