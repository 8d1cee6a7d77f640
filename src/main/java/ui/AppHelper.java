package ui;

import android.app.Activity;

import account.DeepLinkManager;
import log.Logger;

/** What the app does after a login: open the page the app was linked to, record the login. */
public class AppHelper {
    private static final AppHelper INSTANCE = new AppHelper();

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public void openDefaultPage(Activity activity) {
        // This only asks DeepLinkManager to refresh for the activity.
        DeepLinkManager.getInstance().refresh(activity);
    }

    public void logLogin(String type, String uid) {
        // Type and uid go straight into the line, so nulls print as "null".
        Logger.log("LOGIN", "login type=" + type + " uid=" + uid);
    }
}
