package com.baidu.baselibrary.util;

/** The app-wide debug switch (set from AppConfig.logEnabled at start). */
public class DebugUtil {
    private static boolean debug;

    public static void setDebug(boolean enabled) {
        // Debug stays false until this is called.
        debug = enabled;
    }
}
