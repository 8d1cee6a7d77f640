package pay;

import log.Logger;

/**
 * Store purchases not yet credited to the account. The billing service is not rebuilt: its
 * stand-in answers unpaid, so a sync after login finds nothing to credit.
 */
public class PurchaseManager {
    private static final PurchaseManager INSTANCE = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public void sync() {
        Logger.log("PurchaseManager", "sync: no pending purchases");
    }
}
