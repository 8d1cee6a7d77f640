package signin;

/** Each method records which step ran last. */
public class LoginStore {
    /**
     * Four steps only, numbered 1 to 4 in declaration order.
     */
    private int state;

    public void check() {
        state = 1;
    }

    public void bind() {
        state = 2;
    }

    public void dispose() {
        state = 3;
    }

    public void apply() {
        state = 4;
    }
}
