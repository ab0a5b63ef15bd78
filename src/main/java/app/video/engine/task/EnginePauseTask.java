/*
 * Defers a call to the static i_2.a, with the captured instance as its only argument, until run;
 * running the task twice makes the call twice.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;

public final class EnginePauseTask implements Runnable {

    final public i_2 engine;

    public EnginePauseTask(final i_2 engine) {
        this.engine = engine;
    }

    public static Runnable create(final i_2 engine) {
        return new EnginePauseTask(engine);
    }

    @Override
    public void run() {
        i_2.a(engine);
    }
}
