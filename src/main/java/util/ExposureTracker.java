package util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import log.Logger;

/**
 * Records that an item (a book, banner or popup) was seen: once, the first time its view is
 * drawn with some part on screen. Nothing is sent anywhere; the exposure goes to the app log.
 */
public class ExposureTracker {
    public static void track(View view, String page, String module, String moduleId, String bookId, int position) {
        if (view == null) {
            return;
        }
        // moduleId is not in the key, so the same slot with another moduleId is not tracked again.
        String key = page + "/" + module + "/" + bookId + "/" + position;
        // A view already tracked under this key is skipped, so one binding adds at most one
        // listener.
        if (key.equals(view.getTag(com.jalriza.romanfic.R.id.exposure_key))) {
            return;
        }
        view.setTag(com.jalriza.romanfic.R.id.exposure_key, key);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    // Removed as soon as the view is visible, so each listener logs at most once.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    Logger.log("exposure", key + " module_id=" + moduleId);
                }
                // Always true, so tracking never cancels a draw.
                return true;
            }
        });
    }
}
