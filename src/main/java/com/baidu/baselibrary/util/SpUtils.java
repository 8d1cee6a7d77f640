package com.baidu.baselibrary.util;

import com.tencent.common.util.PreferencesUtil;

/** Another name of the one store, PreferencesUtil. */
public class SpUtils extends PreferencesUtil {
}
