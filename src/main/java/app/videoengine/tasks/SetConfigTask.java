/*
 * Delivers a utils.g_2 config to the static h_2.a(engine, config) on run(). The config is stored
 * by reference, so edits made to it before the task runs are seen by the call.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;

public final class SetConfigTask implements Runnable {
    public final h_2 engine;
    public final com.tencent.liteav.videobase.utils.g_2 config;

    public SetConfigTask(h_2 engine, com.tencent.liteav.videobase.utils.g_2 config) {
        this.engine = engine;
        this.config = config;
    }

    public static Runnable create(h_2 engine, com.tencent.liteav.videobase.utils.g_2 config) {
        return new SetConfigTask(engine, config);
    }

    @Override
    public void run() {
        h_2.a(engine, config);
    }
}
