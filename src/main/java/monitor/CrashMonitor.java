package monitor;

import crash.CrashListener;

/**
 * Catches uncaught exceptions: the listener is told of each, then the exception goes on to the
 * handler that was there before (which ends the process).
 */
public class CrashMonitor {
    private static CrashListener listener;

    public static void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The listener is read at crash time, so setHandler works before or after start. It is
        // told first, because the previous handler ends the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (listener != null) {
                listener.onCrash(throwable);
                listener.onCaughtException(thread, throwable, false);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void setHandler(CrashListener handler) {
        listener = handler;
    }
}
