package com.baidu.baselibrary.util;

/** The id of the app's notification channel for pushes. */
public class ChannelUtils {
    public static String getChannelId() {
        // Derived from the package, so each application id gets its own channel id.
        return AppUtils.getContext().getPackageName() + ".push";
    }
}
