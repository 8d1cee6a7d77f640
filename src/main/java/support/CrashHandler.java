/*
 * Handles crash-listener events by setting mode. For caught exceptions it also logs the thread and
 * throwable, records the throwable with Firebase Crashlytics and schedules a log upload.
 */
package support;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.core.LogUploader;

import crash.CrashListener;

import log.Logger;

public class CrashHandler implements CrashListener {
    private short mode;

    @Override
    public void onCrash(Throwable ex) {
        enterSafeMode();
    }

    @Override
    public void onPause() {
        enterSafeMode();
    }

    @Override
    public void onCaughtException(Thread thread, Throwable throwable, boolean isSafeMode) {
        // Logs the safe-mode flag at warn level first, then the thread and throwable at error
        // level under the crash tag.
        Logger.warn("ExceptionHandler", "onCaughtException, isSafeMode:" + isSafeMode);
        Logger.error("crash", "onCaughtException", "thread:" + thread.toString());
        Logger.error("crash", "onCaughtException", throwable);
        // A null throwable is still logged but is neither recorded nor uploaded.
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
            LogUploader.scheduleUpload();
        }
        leaveSafeMode();
    }

    public void enterSafeMode() {
        mode = 1;
    }

    public void leaveSafeMode() {
        mode = 1;
    }
}
