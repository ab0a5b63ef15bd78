/*
 * Holds an a instance and a g_2 value and forwards both to the static a.a on run; the params
 * update task sends the same g_2 type to i_2 instead.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.utils.g_2;
import com.tencent.liteav.videoengine.consumer.a;

public final class EngineParamsTask implements Runnable {

    final public a engine;
    final public g_2 params;

    public EngineParamsTask(final a engine, final g_2 params) {

        this.engine = engine;
        this.params = params;
    }

    public static Runnable create(final a engine, final g_2 params) {
        return new EngineParamsTask(engine, params);
    }

    @Override
    public void run() {
        a.a(engine, params);
    }
}
