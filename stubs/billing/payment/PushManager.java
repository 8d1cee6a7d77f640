package payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in (stubs/billing) for the app-store payment SDK, which is not rebuilt. The store is never
 * reachable: a payment fails with the store's "billing unavailable" answer (3) and no order, and no
 * store price is known, so the server's prices stand. Nothing here can make a payment succeed.
 */
public final class PushManager {
    public static final int BILLING_UNAVAILABLE = 3;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The store's price text of a product; "" while the store is unreachable. */
    public String getProductPrice(String platformProductId) {
        return "";
    }

    public void pay(Activity activity, String userId, String productId, int payType, String payment, String platformProductId,
                    String storeProductId, int rechargeFace, String rechargeMoney, String productPrice, String bookId,
                    String marketId, String taskId, String pushId, PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail(BILLING_UNAVAILABLE, "Billing is not available"));
    }
}
