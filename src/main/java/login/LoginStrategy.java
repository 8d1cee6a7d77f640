package login;

import android.content.Intent;

/** One way of logging in (Google 5, Facebook 6, e-mail 7, visitor 8); it answers on the request's callback. */
public interface LoginStrategy {
    void login(LoginRequest request);

    /** A result handed back to the login screen by a provider's sign-in screen. */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
