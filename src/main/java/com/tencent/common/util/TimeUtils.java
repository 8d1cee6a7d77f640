package com.tencent.common.util;

import com.baidu.baselibrary.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The app's own date texts (blankj's TimeUtils serves the rest). */
public class TimeUtils {
    /** Today's local date, "yyyy-MM-dd", as the sign-in list dates are written. */
    public static String getTodayString() {
        return DateUtils.today();
    }

    /** A "yyyy-MM-dd HH:mm:ss" time (the shelf books' update times), or null when it is missing or does not parse. */
    public static Date string2Date(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        try {
            // A new format is made on each call, as SimpleDateFormat is not thread-safe. The text
            // is parsed in the device's time zone, and text after the seconds is ignored.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Now in UTC, "yyyy-MM-dd HH:mm:ss". */
    public static String getUTCTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Without this, the format would use the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
