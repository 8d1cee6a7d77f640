/*
 * Static helpers the screens share: the app context and strings, pixel and count formatting, a
 * cover-tinted header, and launching settings pages, links and the store page. Every launch except
 * the first store attempt goes through start, so a device with no app for the intent just does
 * nothing instead of crashing.
 */
package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;
import androidx.palette.graphics.Palette;

import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.DeviceInfoUtils;

import java.util.Locale;

/** View and app helpers of the screens. */
public class ViewUtils {

    public static Context getAppContext() {
        return AppUtils.getContext();
    }

    public static String getString(int resId) {
        return AppUtils.getString(resId);
    }

    public static String getVersionName() {
        return DeviceInfoUtils.getVersionName();
    }

    /** dp in pixels of the system display. */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5, so 28 px. The density is the system display's, not a given context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** A count as 999, 1.2K, 3.4M. */
    public static String formatCount(Object count) {
        // Numbers are read as doubles; null or an empty string count as 0, and any other text must
        // parse as a double or NumberFormatException is thrown.
        double n = count instanceof Number ? ((Number) count).doubleValue()
                : count == null || String.valueOf(count).isEmpty() ? 0 : Double.parseDouble(String.valueOf(count));
        // Thresholds are checked largest first: 1,234,567 gives 1.2M, 1,234 gives 1.2K, and 999
        // falls through unchanged.
        if (n >= 1_000_000) {
            return String.format(Locale.US, "%.1fM", n / 1_000_000);
        }
        if (n >= 1_000) {
            return String.format(Locale.US, "%.1fK", n / 1_000);
        }
        // Below 1,000 the fraction is cut off, so 12.9 shows as 12.
        return String.valueOf((long) n);
    }

    /** A whole number with grouping separators, 12,345. */
    public static String formatNumber(Object number) {
        // Unlike formatCount, null or non-numeric text is not turned into 0 here: Long.parseLong
        // throws NumberFormatException.
        long n = number instanceof Number ? ((Number) number).longValue() : Long.parseLong(String.valueOf(number));
        return String.format(Locale.US, "%,d", n);
    }

    /** Shows the cover behind the header and tints the title bar with its dominant colour. */
    public static void applyBitmapBackground(Bitmap bitmap, ImageView background, View titleBar) {
        background.setImageBitmap(bitmap);
        // Palette computes asynchronously and calls back later, so the title bar is tinted after
        // the image is already shown; with no dominant colour it becomes transparent.
        Palette.from(bitmap).generate(palette -> {
            if (palette != null) {
                titleBar.setBackgroundColor(palette.getDominantColor(Color.TRANSPARENT));
            }
        });
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openPushSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        start(activity, intent);
    }

    public static void openAppDetails(Activity activity) {
        start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void openUrl(Activity activity, String url) {
        // A null activity or an empty url does nothing.
        if (activity != null && !TextUtils.isEmpty(url)) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Opens the app's store page, for rating it. */
    public static void openStorePage(Context context) {
        String pkg = context.getPackageName();
        try {
            // The market scheme is tried first; when no app handles it, the web store page is
            // opened instead. NEW_TASK lets a non-activity context start either one.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Only ActivityNotFoundException is swallowed; any other failure still reaches the caller.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app on the device handles it.
        }
    }
}
