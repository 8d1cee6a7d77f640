/*
 * Holds no state, so its five calls may come in any order.
 */
package core;

/** Every method is empty. */
public class ConfigHolder {
    public void apply() {
    }

    public void bind() {
    }

    public void enable() {
    }

    public void dispose() {
    }

    public void check() {
    }
}
