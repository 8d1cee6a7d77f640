/*
 * Sets, reads and clears the reader window's brightness override; the window takes a 0-1 fraction,
 * so setBrightness scales the 0-255 level down.
 */
package brightness;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import app.reader.settings.ReaderSettings;

/** The reader window's brightness (0-255) against the system's. */
public final class BrightnessUtils {
    private BrightnessUtils() {
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The level is clamped to 1..255 first, so 0 gives 1/255 (about 0.004) rather than a fully
        // dark screen, and 300 gives 1.0.
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** The system screen brightness. */
    public static int getBrightness(Activity activity) {
        // 125 is returned when the system has no stored brightness setting.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /** The window follows the system brightness again. */
    public static void resetBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    public static boolean isNightMode(Activity activity) {
        return ReaderSettings.getInstance().isNightMode();
    }
}
