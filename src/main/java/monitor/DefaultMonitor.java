package monitor;

import log.Logger;

/** The crash monitor of offline builds: uncaught exceptions are written to the app log. */
public class DefaultMonitor {
    private static final DefaultMonitor INSTANCE = new DefaultMonitor();

    public static DefaultMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Logs before passing the exception on. With no previous handler, the exception is only
        // logged.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Logger.log(throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
