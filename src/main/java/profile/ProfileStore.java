package profile;

/** Each method records which step ran last. */
public class ProfileStore {
    /**
     * check 1, dispose 2, bind 3, enable 4, apply 5; 0 before any.
     */
    private int state;

    public void check() {
        state = 1;
    }

    public void dispose() {
        state = 2;
    }

    public void bind() {
        state = 3;
    }

    public void enable() {
        state = 4;
    }

    public void apply() {
        state = 5;
    }
}
