package auth;

import android.content.Intent;

/**
 * Holds the handler of a sign-in that was started for an activity result, so the screen that gets the
 * result hands it on.
 */
public class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    public interface ResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private ResultHandler resultHandler;

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
