package config;

/**
 * The app's build constants, filled by AppStartup.configureAppInfo before anything else runs.
 */
public class AppConfig {
    /**
     * These fields are static and mutable; each is null, 0 or false until it is filled.
     */
    public static String applicationId;
    public static String buildType;
    public static String flavor;
    public static String channel;
    public static String clientType;
    public static String routerName;
    public static String versionName;
    public static int versionCode;
    public static String sdkVersion;
    public static boolean debug;
    public static boolean logEnabled;
    public static boolean testMode;
    public static boolean onlineMode;
    public static String sourceId;
    public static String homeUrl;
    /**
     * DomainStore uses this host when no domain is saved, and the same goes for the search and
     * report URLs.
     */
    public static String baseUrl;
    public static String searchUrl;
    public static String reportUrl;
    /**
     * DomainStore.getTrackUrl falls back to this when no track domain is saved.
     */
    public static String trackUrl;
    public static String authorUrl;
    public static String authorHost;
    public static String authorId;
    public static String baseHost;
    public static String searchHost;
    public static String reportHost;

    /** The app's type: "1" and "5" are the builds without the ranking tabs of the others. */
    public static String appType;
    /** Genres shown as a tag list (one column) instead of a grid. */
    public static boolean isTagMode;
    /**
     * applyDefaults sets this from onlineMode, so read it only after that has run.
     */
    public static boolean payEnabled;
    public static boolean hideBookListTabs;

    /** Derives the fields the build does not set from those it does. */
    public static void applyDefaults() {
        // Paid chapters are checked with the server only in the online build.
        payEnabled = onlineMode;
    }
}
