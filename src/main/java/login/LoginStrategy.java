package login;

/** One way of logging in (Google 5, Facebook 6, e-mail 7, visitor 8); it answers on the request's callback. */
public interface LoginStrategy {
    void login(LoginRequest request);
}
