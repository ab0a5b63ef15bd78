/*
 * Adapts the d_2.a interface onto a held i_2 instance: each fps value passed to a is forwarded,
 * with that instance, to the static i_2.a.
 */
package app.video.engine.task;

import com.tencent.liteav.videobase.utils.d_2;
import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineCallbackAdapter implements d_2.a {

    final public i_2 target;

    public EngineCallbackAdapter(final i_2 target) {
        this.target = target;
    }

    public static d_2.a create(final i_2 target) {
        return new EngineCallbackAdapter(target);
    }

    @Override
    public void a(final double fps) {
        i_2.a(target, fps);
    }
}
