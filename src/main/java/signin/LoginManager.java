/*
 * Holds one private step code overwritten by each of seven methods in declaration order, check 1
 * up to apply 7; earlier calls leave no trace.
 */
package signin;

/** Each method records which step ran last. */
public class LoginManager {
    private int state;

    public void check() {
        state = 1;
    }

    public void bind() {
        state = 2;
    }

    public void finish() {
        state = 3;
    }

    public void enable() {
        state = 4;
    }

    public void dispose() {
        state = 5;
    }

    public void load() {
        state = 6;
    }

    public void apply() {
        state = 7;
    }
}
