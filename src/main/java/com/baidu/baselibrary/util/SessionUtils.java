package com.baidu.baselibrary.util;

/** Replaces the clipboard text that carried a pending merge, so it is not handled twice. */
public class SessionUtils {
    public static void update(String text) {
        ClipboardUtils.copy(text);
    }
}
