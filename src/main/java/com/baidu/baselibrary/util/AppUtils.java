package com.baidu.baselibrary.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tencent.common.util.PreferencesUtil;

/**
 * Holds the Application and the main-looper Handler that the Application installs in
 * attachBaseContext; every context helper of the app reads them from here.
 */
public class AppUtils {
    private static Context app;
    private static Handler handler;

    /**
     * Replaces whatever values were set before.
     */
    public static void install(Application application, Handler mainHandler) {
        app = application;
        handler = mainHandler;
    }

    /** Keeps an already installed Application, else the context's application. */
    public static void initialize(Context context) {
        if (app == null && context != null) {
            // The application context is kept so that a passed activity is not held by this static
            // field.
            app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** blankj's utilities need the Application (its auto-init provider is not merged). */
    public static void init() {
        // Needs install or initialize to have run first.
        Utils.init((Application) app);
    }

    public static Context getContext() {
        return app;
    }

    public static Resources getResources() {
        // Throws NullPointerException before the context is set.
        return app.getResources();
    }

    public static String getString(int resId) {
        return app.getString(resId);
    }

    public static Handler getHandler() {
        // When install has not run, a main-looper Handler is made on first use.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, before this returns; otherwise it
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /** Suffix of the one-time report keys: one set of keys per application id. */
    public static String getKeySuffix() {
        return app.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The install flag AppStartup stores on each start. */
    public static boolean isNewInstall(Context context) {
        // False when the flag has never been stored.
        return PreferencesUtil.get("is_new_install", false);
    }
}
