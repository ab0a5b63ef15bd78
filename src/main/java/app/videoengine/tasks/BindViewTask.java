/*
 * Stores an h_2 engine and a TXCloudVideoView, and run() passes both to the static h_2.a overload
 * that takes a view. Nothing happens to the view until run() is called.
 */
package app.videoengine.tasks;

import com.tencent.liteav.videoengine.b.h_2;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class BindViewTask implements Runnable {
    public final h_2 engine;
    public final TXCloudVideoView view;

    public BindViewTask(h_2 engine, TXCloudVideoView view) {
        this.engine = engine;
        this.view = view;
    }

    public static Runnable create(h_2 engine, TXCloudVideoView view) {
        return new BindViewTask(engine, view);
    }

    @Override
    public void run() {
        h_2.a(engine, view);
    }
}
