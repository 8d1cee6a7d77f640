package host;

/**
 * The hosts the app's endpoints are built on (ApiUrls). AppStartup fills them from DomainStore before ApiUrls
 * is first read.
 */
public class AppUrls {
    /**
     * All four stay null until assigned. Values are read when an endpoint is built, not copied
     * here.
     */
    public static String baseUrl;
    public static String searchUrl;
    public static String reportUrl;
    public static String trackUrl;
}
