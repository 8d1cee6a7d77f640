/*
 * Holds one char, which activate and reactivate both set to 's'; reset and release leave it
 * unchanged.
 */
package app.core;

public class CharStateHolder {
    private char state;

    public void reset() {

    }

    public void activate() {
        state = 's';
    }

    public void reactivate() {
        state = 's';
    }

    public void release() {

    }
}
