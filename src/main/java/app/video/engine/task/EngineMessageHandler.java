/*
 * Lets an Android Handler route its messages to a held i_2 instance, forwarding each Message to
 * the static i_2.a.
 */
package app.video.engine.task;

import android.os.Handler;
import android.os.Message;
import com.tencent.liteav.videoengine.consumer.i_2;

public final class EngineMessageHandler implements Handler.Callback {

    final public i_2 engine;

    public EngineMessageHandler(final i_2 engine) {
        this.engine = engine;
    }

    public static Handler.Callback create(final i_2 engine) {
        return new EngineMessageHandler(engine);
    }

    @Override
    public boolean handleMessage(final Message message) {
        // The result is returned as is; under the Handler.Callback contract, true stops the
        // Handler from also calling its own handleMessage.
        return i_2.a(engine, message);
    }
}
