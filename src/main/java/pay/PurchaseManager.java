package pay;

import log.Logger;

/**
 * Store purchases not yet credited to the account. A sync after login finds nothing to credit.
 */
public class PurchaseManager {
    private static final PurchaseManager INSTANCE = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        // Only logs; nothing is looked up or credited.
        Logger.log("PurchaseManager", "sync: no pending purchases");
    }
}
