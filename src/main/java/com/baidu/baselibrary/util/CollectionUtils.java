/*
 * Null counts as empty, so isNotEmpty is true only for a non-null collection with elements.
 */
package com.baidu.baselibrary.util;

import java.util.Collection;

/** Null-safe emptiness of collections. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
