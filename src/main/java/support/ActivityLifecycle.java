/*
 * Implements every callback of the platform's activity lifecycle interface, but only creation and
 * destruction have bodies; start, resume, pause, stop and state saving are empty, so one
 * registered instance adds two log lines per activity.
 */
package support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import log.Logger;

/** Writes each screen's creation and destruction to the app log. */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The simple class name is logged, so activities with the same name in different packages
        // produce the same text.
        Logger.log("lifecycle", "created " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
        Logger.log("lifecycle", "destroyed " + activity.getClass().getSimpleName());
    }
}
