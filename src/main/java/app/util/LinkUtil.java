package app.util;

import android.net.Uri;

import com.baidu.baselibrary.util.DeviceInfoUtils;

/**
 * Links the server hands out name an app route either as a path ("/app/main/MainActivity") or under
 * the app's own scheme ("<scheme>://app/main/MainActivity", or Router.buildUri's
 * "<scheme>://<package>/app/main/MainActivity"); Router looks routes up by path.
 */
public final class LinkUtil {
    private LinkUtil() {
    }

    /** The route path of an app-scheme link; web links and paths come back as they are (trimmed). */
    public static String normalize(String link) {
        String trimmed = link.trim();
        String scheme = Uri.parse(trimmed).getScheme();
        // A bare path has no scheme and comes back trimmed, like a web link.
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return trimmed;
        }
        // Skips the scheme and its colon, then leading slashes: "<scheme>://app/main/MainActivity"
        // gives "app/main/MainActivity", returned as "/app/main/MainActivity".
        String rest = trimmed.substring(scheme.length() + 1);
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        // Only the package as host is dropped; any other host stays as the first path segment.
        String host = DeviceInfoUtils.getPackageName() + "/";
        if (rest.startsWith(host)) {
            rest = rest.substring(host.length());
        }
        return "/" + rest;
    }
}
