// Stand-in for the SensorsData analytics SDK (its analytics service is not rebuilt here): a screen that names itself for page views.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
