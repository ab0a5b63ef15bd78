/*
 * Pairs an i_2 instance with a b value from the videobase.e package and, when run, passes both to
 * the static i_2.a overload that takes that type.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.e.b;
import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineObserverTask implements Runnable {

    final public i_2 engine;
    final public b observer;

    public EngineObserverTask(final i_2 engine, final b observer) {

        this.engine = engine;
        this.observer = observer;
    }

    public static Runnable create(final i_2 engine, final b observer) {
        return new EngineObserverTask(engine, observer);
    }

    @Override
    public void run() {
        i_2.a(engine, observer);
    }
}
