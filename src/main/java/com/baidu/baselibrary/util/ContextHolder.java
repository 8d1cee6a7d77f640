package com.baidu.baselibrary.util;

/** Another name of AppUtils; get() is its context. */
public class ContextHolder extends AppUtils {
    public static android.content.Context get() {
        return getContext();
    }
}
