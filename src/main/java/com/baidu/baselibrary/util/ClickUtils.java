package com.baidu.baselibrary.util;

/** {@link FastClickUtil} under the name the top-up screen uses. */
public class ClickUtils extends FastClickUtil {
}
