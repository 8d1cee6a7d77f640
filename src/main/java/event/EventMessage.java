package event;

/**
 * The app's bus message, posted through EventBus: a code (read as {@code code} or {@code type}) and
 * its data. Code 1 is "login finished", its data the success flag.
 */
public class EventMessage<T> {
    public final int code;
    public final int type;
    public final T data;

    public EventMessage(int code) {
        this(code, null);
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.type = code;
        this.data = data;
    }
}
