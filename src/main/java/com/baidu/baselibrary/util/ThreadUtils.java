package com.baidu.baselibrary.util;

/** {@link AppUtils} under the name the top-up screen uses. */
public class ThreadUtils extends AppUtils {
}
