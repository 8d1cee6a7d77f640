package signin;

/** The login type a LoginException may carry (unused by the login code). */
public class LoginType {
}
