/*
 * Reads the active network from ConnectivityManager. Both checks go through active, which yields
 * null when the service or an active network is missing, and each check then reports false.
 */
package com.baidu.baselibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The active network's state. */
public class NetworkUtils {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service is treated the same as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** The app context's network. */
    public static boolean isConnected() {
        return isConnected(AppUtils.getContext());
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        // Wi-Fi counts only when the active network is both connected and of TYPE_WIFI, so a
        // connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
