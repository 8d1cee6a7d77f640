/*
 * Keeps one private step code that each of seven methods overwrites, check setting 1 through apply
 * setting 7; only the latest call shows.
 */
package signin;

/** Each method records which step ran last. */
public class LoginHelper {
    private int state;

    public void check() {
        state = 1;
    }

    public void load() {
        state = 2;
    }

    public void dispose() {
        state = 3;
    }

    public void finish() {
        state = 4;
    }

    public void enable() {
        state = 5;
    }

    public void bind() {
        state = 6;
    }

    public void apply() {
        state = 7;
    }
}
