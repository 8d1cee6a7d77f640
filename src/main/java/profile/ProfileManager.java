/*
 * Keeps one private step code that each of six methods overwrites in declaration order, bind 1 up
 * to finish 6.
 */
package profile;

/** Each method records which step ran last. */
public class ProfileManager {
    private int state;

    public void bind() {
        state = 1;
    }

    public void apply() {
        state = 2;
    }

    public void dispose() {
        state = 3;
    }

    public void enable() {
        state = 4;
    }

    public void check() {
        state = 5;
    }

    public void finish() {
        state = 6;
    }
}
