/*
 * Captures an i_2 instance plus c, b and f_2 values and, on run, forwards all four to the static
 * i_2.a in constructor order.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;
import com.tencent.liteav.videoengine.b.f_2;

public final class EngineSurfaceTask implements Runnable {

    final public i_2 engine;
    final public com.tencent.liteav.videobase.a.a.c surface;
    final public com.tencent.liteav.videobase.a.a.b format;
    final public f_2 config;

    public EngineSurfaceTask(final i_2 engine, final com.tencent.liteav.videobase.a.a.c surface, final com.tencent.liteav.videobase.a.a.b format,
                              final f_2 config) {

        this.engine = engine;
        this.surface = surface;
        this.format = format;
        this.config = config;
    }

    public static Runnable create(final i_2 engine, final com.tencent.liteav.videobase.a.a.c surface,
                                  final com.tencent.liteav.videobase.a.a.b format, final f_2 config) {
        return new EngineSurfaceTask(engine, surface, format, config);
    }

    @Override
    public void run() {
        // The c and b values come before the f_2 one here, while the init task passes its f_2
        // value first to a.a, although both tasks take the same three value types.
        i_2.a(engine, surface, format, config);
    }
}
