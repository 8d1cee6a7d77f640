/*
 * Google login: the Google provider's sign-in, sent as login type 5.
 */
package login;

import signin.ThirdPartySignIn;

public class GoogleLogin extends ThirdPartyLogin {
    public GoogleLogin() {
        super(5, ThirdPartySignIn.GOOGLE);
    }
}
