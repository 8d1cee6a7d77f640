package com.baidu.baselibrary.util;

import com.tencent.common.util.PreferencesUtil;

/** {@link PreferencesUtil} under the name the top-up screen uses. */
public class SpUtils extends PreferencesUtil {
}
