package login;

import android.os.Bundle;

import com.jalriza.api.legal.AccountApi;

import java.util.HashMap;
import java.util.Map;

import loginparam.LoginParams;

/** Logs in with an e-mail address and the code sent to it (the fields of the LoginParams handed in). */
public class EmailLogin implements LoginStrategy {
    @Override
    public void login(LoginRequest request) {
        // Any other listener gives an empty Bundle, so empty "email" and "code" values are sent.
        Bundle extras = request.listener instanceof LoginParams ? ((LoginParams) request.listener).getExtras() : new Bundle();
        Map<String, String> params = new HashMap<>();
        params.put("login_type", "7");
        params.put("email", extras.getString("email", ""));
        params.put("code", extras.getString("code", ""));
        // Type 7. The server's answer reaches the callback the same way as the third-party logins.
        new AccountApi().thirdLogin(params, ThirdPartyLogin.answer(7, request));
    }
}
