/*
 * Receives each login's outcome keyed by login type; the strategies shown pass registerType 0.
 */
package login;

import com.github.bean.user.AccountInfo;
import com.jalriza.romanfic.account.dengru.LoginException;

public interface LoginCallback {
    void onLoginSuccess(int loginType, int registerType, AccountInfo accountInfo);

    void onLoginFailed(int loginType, LoginException e);
}
