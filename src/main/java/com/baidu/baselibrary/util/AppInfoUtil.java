package com.baidu.baselibrary.util;

/** Another name of DeviceInfoUtils. */
public class AppInfoUtil extends DeviceInfoUtils {
}
