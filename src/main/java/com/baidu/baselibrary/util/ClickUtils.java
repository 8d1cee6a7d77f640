package com.baidu.baselibrary.util;

/** Another name of FastClickUtil. */
public class ClickUtils extends FastClickUtil {
}
