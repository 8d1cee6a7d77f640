package receiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.EventMessage;
import log.Logger;

/**
 * Records each app event delivered on the bus in the app log.
 */
public class EventReceiver {
    /**
     * POSTING runs this on the poster's thread, so it must stay quick.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage<?> message) {
        Logger.log("EventReceiver", "code=" + message.code);
    }
}
