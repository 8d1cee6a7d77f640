package common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.common.util.PreferencesUtil;

import java.util.List;

import config.AppConfig;

/**
 * The API domains the server hands out (config answer), saved under "app_domains" as a JSON array of base
 * URLs. The first saved domain overrides the built-in hosts of AppConfig. The tracking host
 * (AppConfig.trackUrl) is not one of those domains: it has a saved setting of its own, "track_domain".
 */
public class DomainStore {
    private static final String KEY = "app_domains";
    private static final String TRACK_KEY = "track_domain";

    public static void saveDomains(List<String> domains) {
        PreferencesUtil.put(KEY, new Gson().toJson(domains));
    }

    private static String saved() {
        // A missing key reads "[]", which gives no domain, so the built-in host is used.
        List<String> domains = new Gson().fromJson(PreferencesUtil.get(KEY, "[]"), new TypeToken<List<String>>() { }.getType());
        return domains == null || domains.isEmpty() ? null : domains.get(0);
    }

    public static String getBaseUrl() {
        String domain = saved();
        // When a domain is saved, the base, search and report getters all return that same first
        // domain.
        return domain != null ? domain : AppConfig.baseUrl;
    }

    public static String getSearchUrl() {
        String domain = saved();
        return domain != null ? domain : AppConfig.searchUrl;
    }

    public static String getReportUrl() {
        String domain = saved();
        return domain != null ? domain : AppConfig.reportUrl;
    }

    public static void saveTrackDomain(String domain) {
        PreferencesUtil.put(TRACK_KEY, domain);
    }

    public static String getTrackUrl() {
        String domain = PreferencesUtil.get(TRACK_KEY, "");
        // An empty or removed track domain falls back to AppConfig.trackUrl; saving null removes
        // it.
        return domain.isEmpty() ? AppConfig.trackUrl : domain;
    }
}
