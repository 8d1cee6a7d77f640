package handler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dispatch.EventDispatcher;
import event.EventMessage;

/**
 * Hands the app's bus messages to the {@link EventDispatcher} listener (code 4 switches the API
 * domain).
 */
public class EventHandler {
    /**
     * Private: instances come from Builder.build().
     */
    private EventHandler() {
    }

    /**
     * POSTING runs the dispatch on the poster's thread, so the listener must cope with any thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage<?> message) {
        EventDispatcher.getInstance().dispatch(message.code, message.data);
    }

    public static class Builder {
        public EventHandler build() {
            return new EventHandler();
        }
    }
}
