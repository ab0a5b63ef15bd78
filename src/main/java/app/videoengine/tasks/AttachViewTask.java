/*
 * Same shape as the surface variant but with a TXCloudVideoView: run() calls b.a.a(engine, view).
 */
package app.videoengine.tasks;

import com.tencent.rtmp.ui.TXCloudVideoView;

public final class AttachViewTask implements Runnable {
    public final com.tencent.liteav.videoengine.b.a engine;
    /**
     * The field's static type TXCloudVideoView picks the b.a.a overload at compile time, so
     * changing this type would route the call to a different method.
     */
    public final TXCloudVideoView view;

    public AttachViewTask(com.tencent.liteav.videoengine.b.a engine, TXCloudVideoView view) {
        this.engine = engine;
        this.view = view;
    }

    public static Runnable create(com.tencent.liteav.videoengine.b.a engine, TXCloudVideoView view) {
        return new AttachViewTask(engine, view);
    }

    @Override
    public void run() {
        com.tencent.liteav.videoengine.b.a.a(engine, view);
    }
}
