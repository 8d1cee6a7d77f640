package login;

import com.jalriza.api.legal.AccountApi;

/** Logs in as a visitor: the server makes (or finds) the account of this device. */
public class VisitorLogin implements LoginStrategy {
    @Override
    public void login(LoginRequest request) {
        // Type 8; the answer goes through the shared handler in ThirdPartyLogin.
        new AccountApi().guestLogin(ThirdPartyLogin.answer(8, request));
    }
}
