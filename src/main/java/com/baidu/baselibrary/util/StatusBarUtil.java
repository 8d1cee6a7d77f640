package com.baidu.baselibrary.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;

/** The status bar of an activity. */
public class StatusBarUtil {
    /** Transparent status bar over the content, with dark or light icons. */
    public static void setStatusBar(Activity activity, boolean darkFont) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(darkFont).init();
    }

    /** Lays the content out behind the status bar. */
    public static void setup(Activity activity) {
        // Without this flag the window ignores setStatusBarColor.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_STABLE keeps insets fixed as bars show or hide; content must pad for the bar
        // itself.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** The bar's colour with the given alpha (0-255). */
    public static void setColor(Activity activity, int color, int alpha) {
        // The colour's own alpha is replaced: 0xFF336699 with alpha 128 gives 0x80336699.
        activity.getWindow().setStatusBarColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
