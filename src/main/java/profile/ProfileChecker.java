package profile;

/** Its apply method records that it ran. */
public class ProfileChecker {
    /**
     * 1 once apply has run; 0 before.
     */
    private int state;

    public void apply() {
        state = 1;
    }
}
