package storage;

import android.content.Context;
import android.webkit.CookieManager;

/** What the signed-in account left in the app's web pages: their cookies go on logout. */
public class AccountStorage {
    public static void clear(Context context) {
        // Removes all WebView cookies, not only this account's. The null callback means no
        // completion notice.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
