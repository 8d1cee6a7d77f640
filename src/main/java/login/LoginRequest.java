package login;

import android.app.Activity;

/** A login as started: the activity on top, the starter's listener and where the answer goes. */
public class LoginRequest {
    public final Activity activity;
    public final LoginListener listener;
    /**
     * Every answer calls this without a null check, so it must be set.
     */
    public final LoginCallback callback;

    public LoginRequest(Activity activity, LoginListener listener, LoginCallback callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }
}
