/*
 * Each reset method sets fixed values on a different group of fields; only resetFlagged sets
 * enabled, and resetAll leaves it unchanged.
 */
package support;

public class ScalarHolder {
    private short level;
    private int count;
    private float ratio;
    private boolean enabled;
    public void resetCounter() {
        count = 1;
        ratio = 0.0f;
    }
    public void resetFlagged() {
        ratio = 0.0f;
        enabled = true;
    }
    public void resetAll() {
        level = 1;
        count = 1;
        ratio = 0.0f;
    }
}
