package com.baidu.baselibrary.util;

/** Another name of ActivityAnimUtils. */
public class ActivityAnimUtil extends ActivityAnimUtils {
}
