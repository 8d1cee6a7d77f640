package com.baidu.baselibrary.util;

/** Another name of EventBusUtils. */
public class EventUtils extends EventBusUtils {
}
