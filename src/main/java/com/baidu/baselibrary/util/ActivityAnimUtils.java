package com.baidu.baselibrary.util;

import android.app.Activity;

/** The enter/exit animations of an activity transition. */
public class ActivityAnimUtils {
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        // This takes effect only right after startActivity or finish. An id of 0 means no
        // animation.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
