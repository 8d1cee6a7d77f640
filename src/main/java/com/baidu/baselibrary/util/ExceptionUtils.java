package com.baidu.baselibrary.util;

import android.util.Log;

/** Reports a caught exception to the log. */
public class ExceptionUtils {
    /**
     * Logs at warning level with the stack trace; nothing is rethrown.
     */
    public static void report(Throwable throwable) {
        Log.w("ExceptionUtils", "caught", throwable);
    }
}
