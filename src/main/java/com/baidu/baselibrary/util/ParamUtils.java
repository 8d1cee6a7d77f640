package com.baidu.baselibrary.util;

/** A request parameter as JSON text. */
public class ParamUtils {
    public static String toParam(Object value) {
        // A string gains JSON quotes: abc becomes "abc", quotes included.
        return JsonUtils.toJson(value);
    }
}
