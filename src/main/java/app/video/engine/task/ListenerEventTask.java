/*
 * Holds an i_2.a value from the videoengine.a package and an e_2 value, and on run passes both to
 * the static b method of that nested type.
 */
package app.video.engine.task;

import com.tencent.liteav.videoengine.a.i_2.a;
import com.tencent.liteav.videobase.f.e_2;

public final class ListenerEventTask implements Runnable {

    final public a listener;
    final public e_2 event;

    public ListenerEventTask(final a listener, final e_2 event) {
        this.listener = listener;
        this.event = event;
    }

    public static Runnable create(final a listener, final e_2 event) {
        return new ListenerEventTask(listener, event);
    }

    @Override
    public void run() {
        a.b(listener, event);
    }
}
