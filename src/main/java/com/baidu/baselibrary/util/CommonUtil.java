package com.baidu.baselibrary.util;

/** Another name of AppUtils. */
public class CommonUtil extends AppUtils {
}
