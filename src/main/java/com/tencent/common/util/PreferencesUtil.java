/*
 * Wraps one private SharedPreferences file: put chooses the typed editor call from the value's
 * runtime class, and get reads the raw stored object and converts it toward the default's class,
 * falling back to the default when it cannot. The typed helpers only box into these two, so every
 * read and write passes the same conversion.
 */
package com.tencent.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.baselibrary.util.AppUtils;

import java.util.Set;

/**
 * The app's one key-value store: one SharedPreferences file. A value is read back as the type of
 * the default, so a number written as an int reads as a long where a long is asked for.
 */
public class PreferencesUtil {

    /**
     * Opened on each call through the application context that AppUtils returns.
     */
    private static SharedPreferences prefs() {
        Context context = AppUtils.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        // getAll gives the stored object whatever type it was written as.
        Object value = prefs().getAll().get(key);
        if (value == null || defValue == null) {
            // With a null default the stored object is returned with no conversion.
            return value == null ? defValue : (T) value;
        }
        if (defValue instanceof String) {
            // Any stored value comes back as its text, e.g. stored 5 reads as "5".
            return (T) String.valueOf(value);
        }
        if (value instanceof String && !(defValue instanceof Set)) {
            try {
                // A Boolean default takes true only for "true" in any case; any other default
                // parses a number, e.g. "42" becomes 42.0 and then Integer 42 below; unparsable
                // text gives the default.
                value = defValue instanceof Boolean ? Boolean.valueOf((String) value) : Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        if (value instanceof Number && defValue instanceof Number) {
            Number n = (Number) value;
            // Narrowing truncates, e.g. a stored long 3000000000 read with an int default gives
            // -1294967296.
            if (defValue instanceof Integer) return (T) Integer.valueOf(n.intValue());
            if (defValue instanceof Long) return (T) Long.valueOf(n.longValue());
            if (defValue instanceof Float) return (T) Float.valueOf(n.floatValue());
            if (defValue instanceof Double) return (T) Double.valueOf(n.doubleValue());
        }
        // Otherwise the value is returned only if it is already the default's class, e.g. a stored
        // Boolean read with a Long default gives the default.
        return defValue.getClass().isInstance(value) ? (T) value : defValue;
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return get(key, defValue);
    }
}
