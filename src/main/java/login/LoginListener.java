package login;

/** What the screen that starts a login hands along with it (the e-mail login's fields, see LoginParams). */
public interface LoginListener {
}
