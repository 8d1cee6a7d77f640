package f1;

import host.AppUrls;

/** The support page that the pending-recharge tip links to (the contact page of the app's site). */
public class ConfigUrls {
    public static String getUrl() {
        return AppUrls.baseUrl + "app/contact";
    }
}
