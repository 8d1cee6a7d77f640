/*
 * Each call formats the current time with a new formatter in the default time zone, with Locale.US
 * fixing the pattern.
 */
package com.baidu.baselibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Local dates and times as text. */
public class DateUtils {
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getCurrentTime() {
        // Uses dashes and an underscore, so the text has no spaces or colons.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }
}
