package com.baidu.baselibrary.util;

/** Another name of CollectionUtils. */
public class CollectionUtil extends CollectionUtils {
}
