/*
 * Bundles a Surface, a width, a height and a boolean for one later call to the static
 * h_2.a(engine, surface, width, height, enabled).
 */
package app.videoengine.tasks;

import android.view.Surface;

import com.tencent.liteav.videoengine.b.h_2;

public final class ConfigureSurfaceTask implements Runnable {
    public final h_2 engine;
    public final Surface surface;
    /**
     * Sizes are passed as given, and zero or negative values are not rejected here.
     */
    public final int width;
    public final int height;
    public final boolean enabled;

    public ConfigureSurfaceTask(h_2 engine, Surface surface, int width, int height, boolean enabled) {
        this.engine = engine;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
    }

    /**
     * Parameters keep the same order through the constructor and run(), so create(e, s, 1280, 720,
     * true) calls h_2.a(e, s, 1280, 720, true).
     */
    public static Runnable create(h_2 engine, Surface surface, int width, int height, boolean enabled) {
        return new ConfigureSurfaceTask(engine, surface, width, height, enabled);
    }

    @Override
    public void run() {
        h_2.a(engine, surface, width, height, enabled);
    }
}
