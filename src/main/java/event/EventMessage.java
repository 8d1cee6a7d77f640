package event;

/**
 * The app's bus message, posted through EventBus: a code and its data. Code 1 is "login finished",
 * its data the success flag.
 */
public class EventMessage<T> {
    public final int code;
    public final T data;

    /**
     * Data is null here, so handlers of such codes must allow for it.
     */
    public EventMessage(int code) {
        this(code, null);
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
