package com.baidu.baselibrary.util;

import android.os.SystemClock;

/** True when called again within the interval of the last accepted click. */
public class FastClickUtil {
    private static long lastClick;

    public static synchronized boolean isFastClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks keep the old time: interval 500, clicks at 1000, 1300, 1600 give false,
        // true, false.
        if (lastClick != 0 && now - lastClick < intervalMillis) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
