/*
 * Sets two private fields to fixed values: three methods zero the float, one sets the short to 1,
 * and doNothing has no effect.
 */
package app.account;

public class ValueResetter {
    private float floatValue;
    private short shortValue;

    public void resetFloat() {
        this.floatValue = 0.0f;
    }

    public void resetShort() {
        this.shortValue = 1;
    }

    public void clearFloat() {
        this.floatValue = 0.0f;
    }

    public void doNothing() {}

    public void zeroFloat() {
        this.floatValue = 0.0f;
    }
}
