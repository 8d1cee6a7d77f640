package common;

import android.content.Context;

import log.Logger;

/** Start-up work that needs the application context; it runs once per process. */
public class InitService {
    private static final InitService INSTANCE = new InitService();
    private boolean initialized;

    public static InitService getInstance() {
        return INSTANCE;
    }

    /**
     * The method is synchronized, so concurrent first calls run the body once; later calls, with
     * any context, do nothing.
     */
    public synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            Logger.log("InitService", "init " + context.getPackageName());
        }
    }
}
