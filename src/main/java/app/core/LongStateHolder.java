/*
 * Holds one long that both markActive and markDone set to 1; the other three methods have empty
 * bodies.
 */
package app.core;

public class LongStateHolder {

    private long timestamp;

    public void markActive() {
        timestamp = 1L;
    }

    public void pauseState() {
    }

    public void markDone() {
        timestamp = 1L;
    }

    public void clearState() {
    }

    public void stopState() {
    }
}
