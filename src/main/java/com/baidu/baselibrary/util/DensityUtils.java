package com.baidu.baselibrary.util;

/** Device ids and dp sizes, as DeviceInfoUtils and ScreenUtils give them. */
public class DensityUtils extends DeviceInfoUtils {
    public static int dp2px(android.content.Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
