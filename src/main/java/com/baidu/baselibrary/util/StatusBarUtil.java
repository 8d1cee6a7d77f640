package com.baidu.baselibrary.util;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/** Transparent status bar over the content, with dark or light icons. */
public class StatusBarUtil {
    public static void setStatusBar(Activity activity, boolean darkFont) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(darkFont).init();
    }
}
