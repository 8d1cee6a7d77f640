/*
 * Reads identity values from AppConfig, the application context, the default locale and time zone,
 * system settings, the preference store and Build. Every value is read again on each call, except
 * getUniqueId, which keeps its first value in the store. Failures fall back to "", Build.UNKNOWN
 * or Build.HARDWARE instead of throwing. Most methods need AppUtils to hold a context first.
 */
package com.baidu.baselibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.tencent.common.util.PreferencesUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import config.AppConfig;

/** The app's and the device's identity. */
public class DeviceInfoUtils {

    /** The prefix of the app's own links (Router.buildUri adds the path): router://<package>/. */
    public static String getScheme() {
        return AppConfig.routerName + "://" + getPackageName() + "/";
    }

    /** The app's product id on the API: the source id of this build. */
    public static String getProductId() {
        return AppConfig.sourceId;
    }

    public static String getPackageName() {
        return AppUtils.getContext().getPackageName();
    }

    public static String getVersionName() {
        try {
            // The version of this app's own package; if the lookup fails, the result is "".
            return AppUtils.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Same as getCountry: the default locale's region, which is "" when the locale has none.
     */
    public static String getCountryCode() {
        return getCountry();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns "" instead of null, so callers can concatenate the result directly.
        return id == null ? "" : id;
    }

    /** A random id made once per install and kept in the store. */
    public static String getUniqueId() {
        String id = PreferencesUtil.get("unique_id", "");
        // An empty stored value means no id yet; the first call makes one and stores it, and later
        // calls return the same text.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PreferencesUtil.put("unique_id", id);
        }
        return id;
    }

    /** The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getCpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    // Keeps what follows the first colon, trimmed: "Hardware\t: abc" gives "abc".
                    // A read error or no such line falls through to Build.HARDWARE.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return Build.HARDWARE;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNumber() {
        try {
            // Without permission to read the serial, the SecurityException yields Build.UNKNOWN.
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAppName(Context context) {
        return AppUtils.getAppName(context);
    }
}
