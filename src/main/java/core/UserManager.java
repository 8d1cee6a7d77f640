package core;

import android.content.Context;

import com.baidu.baselibrary.util.UserUtil;

/** The signed-in user as the app keeps it: the account id LoginManager saved. */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to load ahead: the user is read from the saved login when asked. */
    public void init(Context context) {
    }

    /**
     * Asks UserUtil on every call. This class keeps no copy of the id.
     */
    public String getUserId() {
        return UserUtil.getUserId();
    }
}
