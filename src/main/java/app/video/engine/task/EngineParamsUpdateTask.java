/*
 * Holds an i_2 instance and a g_2 value and forwards both to the static i_2.a when run; it is the
 * i_2 counterpart of the params task, which targets a.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.utils.g_2;
import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineParamsUpdateTask implements Runnable {

    final public i_2 engine;
    final public g_2 params;

    public EngineParamsUpdateTask(final i_2 engine, final g_2 params) {

        this.engine = engine;
        this.params = params;
    }

    public static Runnable create(final i_2 engine, final g_2 params) {
        return new EngineParamsUpdateTask(engine, params);
    }

    @Override
    public void run() {
        i_2.a(engine, params);
    }
}
