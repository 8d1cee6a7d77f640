package common;

import android.content.Context;

import log.Logger;

/** Records that a page's book list was seen (nothing is sent anywhere; it goes to the app log). */
public class BookExposureHelper {
    public static void trackExposure(Context context, String page) {
        // This only writes a log line; for example, page "home" logs "home book list".
        Logger.log("exposure", page + " book list");
    }
}
