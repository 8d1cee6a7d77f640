package com.tencent.common.util;

import com.baidu.baselibrary.util.CollectionUtils;

/** Another name of CollectionUtils. */
public class EmptyUtils extends CollectionUtils {
}
