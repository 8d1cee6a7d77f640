package signin;

/** Filler kept by account.dengru.Tongue: has no fields or methods. */
public class LoginEntry {
}
