package signin;

/** Each method records which step ran last. */
public class LoginCache {
    /**
     * bind sets 1, apply sets 2; 0 until either runs.
     */
    private int state;

    public void bind() {
        state = 1;
    }

    public void apply() {
        state = 2;
    }
}
