package common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.common.util.PreferencesUtil;

import java.util.Locale;

/**
 * The app's language: the one the user chose (setLanguage, kept in the store) or the device's.
 */
public class LanguageUtil {
    private static final String KEY = "app_language";

    /** Applies a chosen language to the application's resources. */
    public static void init(Context context) {
        String chosen = PreferencesUtil.get(KEY, "");
        if (!TextUtils.isEmpty(chosen)) {
            Resources res = context.getResources();
            Configuration config = new Configuration(res.getConfiguration());
            // The locale is built from a bare language code such as "es"; no region is carried.
            config.setLocale(new Locale(chosen));
            // Only the passed context's resources are updated.
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public static String getLanguage() {
        String chosen = PreferencesUtil.get(KEY, "");
        // With nothing chosen, this is the default locale's language, such as "en".
        return TextUtils.isEmpty(chosen) ? Locale.getDefault().getLanguage() : chosen;
    }

    /** The language's own name, e.g. "English", "español". */
    public static String getLanguageName() {
        Locale locale = new Locale(getLanguage());
        return locale.getDisplayLanguage(locale);
    }

    public static void setLanguage(String language) {
        // This only saves the choice; resources change at the next init.
        PreferencesUtil.put(KEY, language);
    }
}
