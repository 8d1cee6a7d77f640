package com.benefit.novelverse.event;

import org.greenrobot.eventbus.EventBus;

/** The app's sticky events on EventBus. */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Drops a sticky event so late subscribers no longer receive it. */
    public void removeSticky(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
