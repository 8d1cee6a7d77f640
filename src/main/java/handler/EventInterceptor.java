package handler;

import event.EventMessage;
import log.Logger;

/**
 * Sees every message posted through the event center before its handlers; it logs it and lets it
 * through.
 */
public class EventInterceptor {
    public boolean intercept(EventMessage<?> message) {
        Logger.log("EventCenter", "post code=" + message.code + " value=" + message.data);
        // Always false: this interceptor only logs, so it never stops a message.
        return false;
    }
}
