package com.baidu.baselibrary.util;

/** Another name of JsonUtils. */
public class GsonHelper extends JsonUtils {
    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
