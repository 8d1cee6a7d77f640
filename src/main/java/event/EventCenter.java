package event;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import handler.EventInterceptor;

/**
 * The app's event center over EventBus: registered handlers subscribe to {@link EventMessage}s,
 * and each posted message first passes the interceptors; one that takes it stops it.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    private final List<EventInterceptor> interceptors = new ArrayList<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(Object handler) {
        // EventBus throws when an object registers twice, so this check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(handler)) {
            EventBus.getDefault().register(handler);
        }
    }

    public void registerInterceptor(EventInterceptor interceptor) {
        // Interceptors run in the order added. One added twice runs twice.
        interceptors.add(interceptor);
    }

    public void post(int code, Object value) {
        EventMessage<Object> message = new EventMessage<>(code, value);
        for (EventInterceptor interceptor : interceptors) {
            // The first interceptor that returns true swallows the message: the interceptors after
            // it and every subscriber miss it.
            if (interceptor.intercept(message)) {
                return;
            }
        }
        EventBus.getDefault().post(message);
    }
}
