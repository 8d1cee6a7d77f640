/*
 * Adds up the internal and external cache folders by walking every file, then formats the total
 * with the largest fitting unit. clearCache deletes both folders through FileUtils.
 */
package com.baidu.baselibrary.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache folders (internal and external). */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"Byte", "KB", "MB", "GB"};
        int unit = 0;
        // Example: 1572864 bytes becomes 1536 KB, then 1.5 MB, and prints as "1.5MB"; the loop
        // never goes past GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void clearCache(Context context) {
        FileUtils.deleteFile(context.getCacheDir());
        FileUtils.deleteFile(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A missing folder, such as an absent external cache dir, counts as zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a folder cannot be read, and that folder then counts as
        // zero.
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
