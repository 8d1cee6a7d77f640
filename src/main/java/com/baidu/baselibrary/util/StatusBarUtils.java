package com.baidu.baselibrary.util;

/** Another name of ScreenUtils. */
public class StatusBarUtils extends ScreenUtils {
}
