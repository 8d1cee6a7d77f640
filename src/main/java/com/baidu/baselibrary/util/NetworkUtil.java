package com.baidu.baselibrary.util;

/** Another name of NetworkUtils. */
public class NetworkUtil extends NetworkUtils {
}
