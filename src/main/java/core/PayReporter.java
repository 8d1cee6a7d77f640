package core;

import android.app.Activity;

import log.Logger;

/** Reports that a web payment (an order's approval page) is being started, with its amount. */
public class PayReporter {
    private static final PayReporter INSTANCE = new PayReporter();

    public static PayReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs. The activity must be non-null, since its class name goes into the message.
     */
    public void report(Activity activity, String amount) {
        Logger.log("PayReporter", activity.getClass().getSimpleName() + " starts a web payment of " + amount);
    }
}
