package signin;

/** Filler kept by account.dengru.SigninClassesKeeper: has no fields or methods. */
public class LoginEntry {
}
