package com.baidu.baselibrary.util;

/** Another name of CollectionUtils. */
public class ListUtils extends CollectionUtils {
}
