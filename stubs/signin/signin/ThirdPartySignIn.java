package signin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google and Facebook sign-in SDKs, which are not rebuilt. No account is signed
 * in, so a sign-in ends cancelled, unless a test's own call has set the account it returns.
 */
public final class ThirdPartySignIn {
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";

    public interface Result {
        void onSignedIn(String openId, String token, String email);

        void onCancelled();
    }

    private static final Map<String, String[]> accounts = new HashMap<>();

    private ThirdPartySignIn() {
    }

    /** For tests: the account the next sign-in with {@code provider} returns. */
    public static void setSignedIn(String provider, String openId, String token, String email) {
        accounts.put(provider, new String[]{openId, token, email});
    }

    public static void signIn(Activity activity, String provider, Result result) {
        String[] account = accounts.get(provider);
        if (account == null) {
            result.onCancelled();
        } else {
            result.onSignedIn(account[0], account[1], account[2]);
        }
    }

    public static void signOut(String provider) {
        accounts.remove(provider);
    }
}
