/*
 * Wraps the default EventBus; register checks first, so repeated registration of one subscriber is
 * harmless.
 */
package com.baidu.baselibrary.util;

import org.greenrobot.eventbus.EventBus;

/** Posts to and registers with the default EventBus. */
public class EventBusUtils {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        // EventBus rejects registering the same subscriber twice, so this check lets screens call
        // register repeatedly.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
