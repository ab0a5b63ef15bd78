/*
 * Captures an h_2 engine, an arbitrary token object and an o_2 listener, then on run() passes all
 * three in that order to the static h_2.a overload that takes them.
 */
package app.videoengine.decoder.tasks;

public final class DecodeWithTokenTask implements Runnable {
    public final com.tencent.liteav.videoengine.decoder.h_2 engine;
    /**
     * Typed as Object, so any value is accepted. The constructor does no checking, and null passes
     * through as is.
     */
    public final Object token;
    public final com.tencent.liteav.videoengine.decoder.o_2 listener;

    public DecodeWithTokenTask(com.tencent.liteav.videoengine.decoder.h_2 engine, Object token,
            com.tencent.liteav.videoengine.decoder.o_2 listener) {
        this.engine = engine;
        this.token = token;
        this.listener = listener;
    }

    public static Runnable create(com.tencent.liteav.videoengine.decoder.h_2 engine, Object token,
            com.tencent.liteav.videoengine.decoder.o_2 listener) {
        return new DecodeWithTokenTask(engine, token, listener);
    }

    @Override
    public void run() {
        com.tencent.liteav.videoengine.decoder.h_2.a(engine, token, listener);
    }
}
