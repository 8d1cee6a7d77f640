package com.baidu.baselibrary.util;

/** Another name of DeviceInfoUtils. */
public class AppInfoUtils extends DeviceInfoUtils {
}
