package com.baidu.baselibrary.util;

import android.os.Handler;
import android.os.Looper;

/** Delayed work on the main looper; removeAll drops what this handler still holds. */
public class HandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops every pending runnable from postDelayed, whoever posted it, since all callers share
     * HANDLER.
     */
    public static void removeAll() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
