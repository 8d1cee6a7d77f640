/*
 * Both reset methods set value to 1; touch does nothing.
 */
package support;

public class IntHolder {
    private int value;
    public void resetValue() {
        value = 1;
    }
    public void clearValue() {
        value = 1;
    }
    public void touch() {
    }
}
