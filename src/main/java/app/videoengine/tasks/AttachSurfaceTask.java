/*
 * Holds a b.a engine and an Android Surface, and on run() calls the static b.a.a(engine, surface).
 */
package app.videoengine.tasks;

import android.view.Surface;

public final class AttachSurfaceTask implements Runnable {
    public final com.tencent.liteav.videoengine.b.a engine;
    public final Surface surface;

    public AttachSurfaceTask(com.tencent.liteav.videoengine.b.a engine, Surface surface) {
        this.engine = engine;
        this.surface = surface;
    }

    /**
     * The Surface parameter type fixes which b.a.a overload run() binds to, as opposed to the
     * TXCloudVideoView overload used by AttachViewTask.
     */
    public static Runnable create(com.tencent.liteav.videoengine.b.a engine, Surface surface) {
        return new AttachSurfaceTask(engine, surface);
    }

    @Override
    public void run() {
        com.tencent.liteav.videoengine.b.a.a(engine, surface);
    }
}
