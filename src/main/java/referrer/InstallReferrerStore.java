package referrer;

import com.tencent.common.util.PreferencesUtil;

/** The install referrer the store handed the app (JSON), kept in the preferences; "" when there is none. */
public class InstallReferrerStore {

    public static final String KEY = "install_referrer";

    public static String getInstallReferrer() {
        // Falls back to "" when nothing is stored under the key.
        return PreferencesUtil.get(KEY, "");
    }
}
