package common;

import host.AppUrls;

/** Where the customer service page is. */
public class ServiceConfig {
    public static String getServiceUrl() {
        // The path is appended directly, so AppUrls.baseUrl must end with a slash.
        return AppUrls.baseUrl + "app/contact";
    }
}
