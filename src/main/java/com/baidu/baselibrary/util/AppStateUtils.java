package com.baidu.baselibrary.util;

/** The state the reader leaves behind ("" once it is closed). */
public class AppStateUtils {
    private static String state = "";

    /**
     * The value is stored as given, null included.
     */
    public static void setState(String value) {
        state = value;
    }
}
