package com.baidu.baselibrary.util;

/** The account-merge parameters another app left on the clipboard. */
public class ParamsUtils {
    public static String getPendingParams() {
        // Reads the clipboard as it is now; no format is checked.
        return ClipboardUtils.getText();
    }
}
