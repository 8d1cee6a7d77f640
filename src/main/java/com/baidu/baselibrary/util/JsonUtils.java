package com.baidu.baselibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON through one Gson. */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null, empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Gson itself returns null for null or empty text; the catch covers malformed text.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
