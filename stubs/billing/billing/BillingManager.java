package billing;

/**
 * Stand-in (stubs/billing) for the app-store billing client, which is not rebuilt. The store holds
 * no purchase of this user: there is nothing to restore and the purchase history is empty.
 */
public final class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();

    public interface HistoryListener {
        void onHistory(boolean exists);
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void restorePurchases() {
    }

    public void queryPurchaseHistory(HistoryListener listener) {
        listener.onHistory(false);
    }
}
