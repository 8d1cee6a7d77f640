/*
 * Converts dp and sp to whole pixels and reads the screen size, density and status bar height from
 * display metrics.
 */
package com.baidu.baselibrary.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Sizes from the display metrics of the given context. */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // applyDimension also applies the user's font scale, so sp can differ from dp; the result
        // is rounded the same way.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity() {
        // Reads the system resources, so it needs no context.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimen by name; 0 when no such id is found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
