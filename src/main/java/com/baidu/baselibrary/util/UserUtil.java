package com.baidu.baselibrary.util;

import com.tencent.common.util.PreferencesUtil;

/**
 * The signed-in session as LoginManager stores it (KEY_USER_ID, KEY_TOKEN, KEY_USER,
 * key_create_time) and the device id DeviceManager stores; the user id is empty while no one is
 * signed in. Also the network state of the app context.
 */
public class UserUtil {

    /**
     * Keys must match those LoginManager writes; each getter returns "" when nothing is stored.
     */
    public static String getUserId() {
        return PreferencesUtil.get("KEY_USER_ID", "");
    }

    public static String getToken() {
        return PreferencesUtil.get("KEY_TOKEN", "");
    }

    public static void saveAccessToken(String token) {
        // Same key getToken reads, so the new token replaces the signed-in one.
        PreferencesUtil.put("KEY_TOKEN", token);
    }

    public static String getInfo() {
        return PreferencesUtil.get("KEY_USER", "");
    }

    public static String getCreateTime() {
        return PreferencesUtil.get("key_create_time", "");
    }

    public static String getDeviceId() {
        return PreferencesUtil.get("device_id", "");
    }

    public static void setFirstVisit(Object firstVisit) {
        PreferencesUtil.put("is_first_visit", firstVisit);
    }

    public static String getPushToken() {
        // Separate from registration_token; saveRegistrationToken does not change what this
        // returns.
        return PreferencesUtil.get("push_token", "");
    }

    public static void savePushToken(String token) {
        PreferencesUtil.put("push_token", token);
    }

    public static void saveRegistrationToken(String token) {
        PreferencesUtil.put("registration_token", token);
    }

    public static void savePayPlatform(Object platform) {
        PreferencesUtil.put("pay_platform", platform);
    }

    public static String getUserLocation() {
        return PreferencesUtil.get("user_location", "");
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(AppUtils.getContext());
    }

    public static boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected(AppUtils.getContext());
    }
}
