/*
 * Captures a b.a engine with a width and height and, on run(), calls the static b.a.a(engine,
 * width, height).
 */
package app.videoengine.tasks;

public final class ResizeTask implements Runnable {
    public final com.tencent.liteav.videoengine.b.a engine;
    /**
     * Order is kept from constructor to call, so create(e, 640, 360) yields b.a.a(e, 640, 360).
     * The values are not checked here.
     */
    public final int width;
    public final int height;

    public ResizeTask(com.tencent.liteav.videoengine.b.a engine, int width, int height) {
        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    public static Runnable create(com.tencent.liteav.videoengine.b.a engine, int width, int height) {
        return new ResizeTask(engine, width, height);
    }

    @Override
    public void run() {
        com.tencent.liteav.videoengine.b.a.a(engine, width, height);
    }
}
