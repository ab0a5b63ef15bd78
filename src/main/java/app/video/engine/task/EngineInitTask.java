/*
 * Captures four values at construction and, when run, passes them to the static a.a in the order
 * engine, input, output, callback.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.a;
import com.tencent.liteav.videoengine.b.f_2;

public final class EngineInitTask implements Runnable {

    final public a engine;
    final public f_2 input;
    final public com.tencent.liteav.videobase.a.a.c output;
    final public com.tencent.liteav.videobase.a.a.b callback;

    public EngineInitTask(final a engine, final f_2 input, final com.tencent.liteav.videobase.a.a.c output, final com.tencent.liteav.videobase.a.a.b callback) {

        this.engine = engine;
        this.input = input;
        this.output = output;
        this.callback = callback;
    }

    public static Runnable create(final a engine, final f_2 input, final com.tencent.liteav.videobase.a.a.c output, final com.tencent.liteav.videobase.a.a.b callback) {
        return new EngineInitTask(engine, input, output, callback);
    }

    @Override
    public void run() {
        // Here the f_2 value goes before the c and b values, the reverse of the surface task,
        // whose i_2.a call takes the same three value types with f_2 last.
        a.a(engine, input, output, callback);
    }
}
