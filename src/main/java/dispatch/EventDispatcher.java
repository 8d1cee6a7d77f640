package dispatch;

/**
 * Hands each app event (code, value) to the one listener the app set at start.
 */
public class EventDispatcher {
    public interface Listener {
        void onEvent(int code, Object value);
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private Listener listener;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * There is only one listener: a later call replaces the earlier one, and null turns dispatch
     * off.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dispatch(int code, Object value) {
        // Events dispatched before setListener are dropped, not queued.
        if (listener != null) {
            listener.onEvent(code, value);
        }
    }
}
