package core;

/** Every method is empty. */
public class CacheHolder {
    /**
     * Calling these in any order or any number of times changes nothing.
     */
    public void apply() {
    }

    public void check() {
    }

    public void bind() {
    }
}
