/*
 * Stores an a.a.a_2 listener and hands it with the engine to the static h_2.a overload for that
 * type when run. A null listener is passed through unchanged.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class SetListenerTask implements Runnable {
    public final h_2 engine;
    public final com.tencent.liteav.videobase.a.a.a_2 listener;

    public SetListenerTask(h_2 engine, com.tencent.liteav.videobase.a.a.a_2 listener) {
        this.engine = engine;
        this.listener = listener;
    }

    public static Runnable create(h_2 engine, com.tencent.liteav.videobase.a.a.a_2 listener) {
        return new SetListenerTask(engine, listener);
    }

    @Override
    public void run() {
        h_2.a(engine, listener);
    }
}
