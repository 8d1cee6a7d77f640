/*
 * Facebook login: the Facebook provider's sign-in, sent as login type 6.
 */
package login;

import signin.ThirdPartySignIn;

public class FacebookLogin extends ThirdPartyLogin {
    public FacebookLogin() {
        super(6, ThirdPartySignIn.FACEBOOK);
    }
}
