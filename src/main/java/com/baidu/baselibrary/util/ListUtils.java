package com.baidu.baselibrary.util;

/** {@link CollectionUtils} under the name the top-up screen uses. */
public class ListUtils extends CollectionUtils {
}
