package com.tencent.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The app's own date texts (blankj's TimeUtils serves the rest). */
public class TimeUtils {
    /** Today's local date, "yyyy-MM-dd", as the sign-in list dates are written. */
    public static String getTodayString() {
        return com.baidu.baselibrary.util.DateUtils.today();
    }

    /** Now in UTC, "yyyy-MM-dd HH:mm:ss". */
    public static String getUTCTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
