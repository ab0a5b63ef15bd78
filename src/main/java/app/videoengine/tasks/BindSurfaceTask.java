/*
 * Runnable that passes an h_2 engine and an Android Surface to the static h_2.a(engine, surface)
 * when run. The Surface field type decides which overload is used.
 */
package app.videoengine.tasks;

import android.view.Surface;

import com.tencent.liteav.videoengine.b.h_2;

public final class BindSurfaceTask implements Runnable {
    public final h_2 engine;
    public final Surface surface;

    public BindSurfaceTask(h_2 engine, Surface surface) {
        this.engine = engine;
        this.surface = surface;
    }

    public static Runnable create(h_2 engine, Surface surface) {
        return new BindSurfaceTask(engine, surface);
    }

    @Override
    public void run() {
        h_2.a(engine, surface);
    }
}
