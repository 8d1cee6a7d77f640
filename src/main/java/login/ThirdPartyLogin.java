package login;

import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.request.HttpResult;
import com.github.bean.user.AccountInfo;
import com.jalriza.api.legal.AccountApi;
import com.jalriza.romanfic.account.dengru.LoginException;

import java.util.HashMap;
import java.util.Map;

import callback.ApiCallback;
import signin.ThirdPartySignIn;

/**
 * Google (5) and Facebook (6) logins: the provider's sign-in, then its identity is handed to the
 * server, which answers with the app account. A cancelled sign-in fails the login.
 */
public abstract class ThirdPartyLogin implements LoginStrategy {
    private final int loginType;
    private final String provider;

    /**
     * Package-private, so only the strategies in this package extend it.
     */
    ThirdPartyLogin(int loginType, String provider) {
        this.loginType = loginType;
        this.provider = provider;
    }

    @Override
    public void login(LoginRequest request) {
        ThirdPartySignIn.signIn(request.activity, provider, new ThirdPartySignIn.Result() {
            @Override
            public void onSignedIn(String openId, String token, String email) {
                Map<String, String> params = new HashMap<>();
                params.put("login_type", String.valueOf(loginType));
                params.put("open_id", openId);
                params.put("access_token", token);
                params.put("email", email);
                new AccountApi().thirdLogin(params, answer(loginType, request));
            }

            @Override
            public void onCancelled() {
                // A cancel is reported as a failure with no server error code set.
                request.callback.onLoginFailed(loginType, new LoginException("sign-in cancelled"));
            }
        });
    }

    /**
     * Does nothing here; it is a hook for subclasses.
     */
    public void prepare() {
    }

    /** Signs the provider out, so the next login asks again. */
    public void reset() {
        ThirdPartySignIn.signOut(provider);
    }

    /** The server's answer to a login, handed to the request's callback. */
    static ApiCallback<AccountInfo> answer(int loginType, LoginRequest request) {
        return new ApiCallback<AccountInfo>() {
            @Override
            public void onSuccess(HttpResult<?> result, AccountInfo data) {
                request.callback.onLoginSuccess(loginType, 0, data);
            }

            @Override
            public void onFail(ApiException e) {
                // Carries the server's message and code over, so the caller can tell server errors
                // apart.
                LoginException exception = new LoginException(e.getMsg());
                exception.setErrorCode(e.getCode());
                request.callback.onLoginFailed(loginType, exception);
            }
        };
    }
}
