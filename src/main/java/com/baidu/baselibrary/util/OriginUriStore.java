package com.baidu.baselibrary.util;

/** The link a web page copied before the app was opened (read once the window has focus). */
public class OriginUriStore {
    public static String getOriginUri() {
        // Returns whatever text the clipboard holds now, link or not.
        return ClipboardUtils.getText();
    }
}
