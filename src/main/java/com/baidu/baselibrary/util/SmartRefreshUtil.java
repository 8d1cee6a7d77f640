package com.baidu.baselibrary.util;

/** Another name of RefreshUtils. */
public class SmartRefreshUtil extends RefreshUtils {
}
