package com.baidu.baselibrary.util;

/** Another name of DateUtils. */
public class TimeUtils extends DateUtils {
}
