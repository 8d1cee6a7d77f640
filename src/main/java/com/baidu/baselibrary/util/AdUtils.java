package com.baidu.baselibrary.util;

/** Stand-in for the ad service, which is not rebuilt here: no ad is ever shown. */
public class AdUtils {
    public static boolean shouldShowAd() {
        // Always false, so callers never show an ad.
        return false;
    }
}
