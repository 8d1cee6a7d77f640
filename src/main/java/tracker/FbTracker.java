package tracker;

import android.content.Context;

import log.Logger;

/** Purchase events for the ad network's app events: each is written to the app log. */
public class FbTracker {
    private static final FbTracker INSTANCE = new FbTracker();

    public static FbTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Only the order number and the price reach the log, separated by a space.
     */
    public void trackPurchase(Context context, double price, String orderNo) {
        Logger.log("FbTracker", "purchase " + orderNo + " " + price);
    }
}
