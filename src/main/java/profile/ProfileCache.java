package profile;

/** Each method records which step ran last. */
public class ProfileCache {
    /**
     * apply 1, bind 2, check 3, enable 4, dispose 5; 0 before any.
     */
    private int state;

    public void apply() {
        state = 1;
    }

    public void bind() {
        state = 2;
    }

    public void check() {
        state = 3;
    }

    public void enable() {
        state = 4;
    }

    public void dispose() {
        state = 5;
    }
}
