package com.baidu.baselibrary.util;

import android.app.Activity;

/** The enter/exit animations of an activity transition (ActivityAnimUtil, AnimUtils, AnimHelper, ActivityTransitions are other names). */
public class ActivityAnimUtils {
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void overrideAnimation(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
