package signin;

/** An empty class. */
public class LoginEntry {
}
