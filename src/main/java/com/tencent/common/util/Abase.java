package com.tencent.common.util;

import com.baidu.baselibrary.util.AppUtils;

/** Another name of AppUtils (initialize, getContext, getResources). */
public class Abase extends AppUtils {
}
