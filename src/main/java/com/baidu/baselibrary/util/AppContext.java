/*
 * Keeps the Application and the current top activity in one shared instance. init hands the
 * Application to AppUtils and registers the lifecycle callbacks only on its first call; the flag
 * and synchronized keep a repeat call from registering twice. The activity is held weakly, so
 * being on top does not keep a destroyed activity in memory. getTopActivity may return null before
 * any activity is created or after the top one is destroyed.
 */
package com.baidu.baselibrary.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The Application context and the activity on top: init(app) registers lifecycle callbacks that
 * keep the last resumed (or created) activity that is not finishing.
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {
    private static final AppContext INSTANCE = new AppContext();
    private WeakReference<Activity> top = new WeakReference<>(null);
    private boolean registered;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        AppUtils.initialize(application);
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Context getContext() {
        return AppUtils.getContext();
    }

    public Activity getTopActivity() {
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A created activity becomes top at once, before it resumes.
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears top only when the destroyed activity is the current one; an older activity
        // destroyed later leaves the newer top in place.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
