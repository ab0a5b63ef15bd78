/*
 * Unlike the h_2 tasks, run() calls the instance method d() directly on a stored g_2 object. A
 * null target would make run() throw a NullPointerException.
 */
package app.videoengine.tasks;

public final class FlushTask implements Runnable {
    public final com.tencent.liteav.videoengine.b.g_2 target;

    public FlushTask(com.tencent.liteav.videoengine.b.g_2 target) {
        this.target = target;
    }

    public static Runnable create(com.tencent.liteav.videoengine.b.g_2 target) {
        return new FlushTask(target);
    }

    @Override
    public void run() {
        target.d();
    }
}
