/*
 * Pairs an h_2 engine with one frame and, when run, calls the static h_2.a(engine, frame).
 */
package app.videoengine.decoder.tasks;

public final class SubmitFrameTask implements Runnable {
    public final com.tencent.liteav.videoengine.decoder.h_2 engine;
    /**
     * Only the reference is kept, so the same frame object reaches the call, including any changes
     * made to it before run().
     */
    public final com.tencent.liteav.videobase.e.b frame;

    public SubmitFrameTask(com.tencent.liteav.videoengine.decoder.h_2 engine, com.tencent.liteav.videobase.e.b frame) {
        this.engine = engine;
        this.frame = frame;
    }

    public static Runnable create(com.tencent.liteav.videoengine.decoder.h_2 engine, com.tencent.liteav.videobase.e.b frame) {
        return new SubmitFrameTask(engine, frame);
    }

    @Override
    public void run() {
        com.tencent.liteav.videoengine.decoder.h_2.a(engine, frame);
    }
}
