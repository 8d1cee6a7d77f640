package event;

/** The answer of a login asked for from a screen (a pay screen replays its click on it). */
public class LoginEvent {
    /**
     * True only when the login that was asked for went through.
     */
    public final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }
}
