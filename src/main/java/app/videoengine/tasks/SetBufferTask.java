/*
 * Passes an h_2 engine and a videobase.a.b frame to the static h_2.a(engine, frame) when run. The
 * frame's static type selects this overload among the h_2.a methods.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class SetBufferTask implements Runnable {
    public final h_2 engine;
    public final com.tencent.liteav.videobase.a.b frame;

    public SetBufferTask(h_2 engine, com.tencent.liteav.videobase.a.b frame) {
        this.engine = engine;
        this.frame = frame;
    }

    public static Runnable create(h_2 engine, com.tencent.liteav.videobase.a.b frame) {
        return new SetBufferTask(engine, frame);
    }

    @Override
    public void run() {
        h_2.a(engine, frame);
    }
}
