/*
 * Defers the static a.a call on the held i_2.a value until run, with no other argument.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.a.i_2.a;

public final class ListenerNotifyTask implements Runnable {

    final public a listener;

    public ListenerNotifyTask(final a listener) {
        this.listener = listener;
    }

    public static Runnable create(final a listener) {
        return new ListenerNotifyTask(listener);
    }

    @Override
    public void run() {
        a.a(listener);
    }
}
