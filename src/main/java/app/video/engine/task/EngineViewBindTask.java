/*
 * Holds an i_2 instance and a TXCloudVideoView and hands both to the static i_2.a on run; the task
 * only keeps the view reference and calls no view method itself.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.consumer.i_2;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class EngineViewBindTask implements Runnable {

    final public i_2 engine;
    final public TXCloudVideoView view;

    public EngineViewBindTask(final i_2 engine, final TXCloudVideoView view) {

        this.engine = engine;
        this.view = view;
    }

    public static Runnable create(final i_2 engine, final TXCloudVideoView view) {
        return new EngineViewBindTask(engine, view);
    }

    @Override
    public void run() {
        i_2.a(engine, view);
    }

}
