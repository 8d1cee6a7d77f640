// Stand-in for the SensorsData analytics SDK (its analytics service is not rebuilt here): click tracking is not sent anywhere.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

public final class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }
}
