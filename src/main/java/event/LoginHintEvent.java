package event;

/** Asks the reader to tell a guest to sign in: before paying (pay) or before spending coins. */
public class LoginHintEvent {
    /**
     * True before paying, false before spending coins.
     */
    private final boolean pay;

    public LoginHintEvent(boolean pay) {
        this.pay = pay;
    }

    public boolean isPay() {
        return pay;
    }
}
