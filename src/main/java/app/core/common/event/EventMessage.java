package app.core.common.event;

/**
 * The EventBus message every screen posts and subscribes to: a code saying what happened and,
 * for some codes, a piece of data (the new balance, a url, ...).
 * <p>
 * Kotlin reads the code as {@code code}, {@code getCode()}, {@code code()} or {@code msgType}.
 * A Kotlin {@code EventMessage(code)} without type arguments goes to the function of the same name
 * in EventMessages.kt, which gives an {@code EventMessage<Any>}.
 */
public class EventMessage<T> {

    private final int code;
    private final T data;

    public EventMessage(int code) {
        this(code, null);
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int code() {
        return code;
    }

    /** The code under the name some subscribers read it by. */
    public int getMsgType() {
        return code;
    }

    /** Null when the message carries none. */
    public T getData() {
        return data;
    }
}
