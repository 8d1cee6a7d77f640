/*
 * Holds five private primitive fields that its methods overwrite with fixed constants. Nothing
 * here reads or returns them.
 */
package app.state;

/**
 * Default state holder.
 */
public class BooleanCharLongFloatState {
    private boolean flagValue;
    private char charValue;
    private int intValue;
    private long longValue;
    private float floatValue;

    public void resetCharIntLong() {
        this.charValue = 's';
        this.intValue = 1;
        this.longValue = 1;
    }

    /**
     * Sets four of the five fields; intValue is left untouched.
     */
    public void resetAll() {
        this.flagValue = true;
        this.charValue = 's';
        this.longValue = 1;
        this.floatValue = 0;
    }

    public void resetFloat() {
        // 0 is already the float default, so on a new instance this assignment changes nothing.
        this.floatValue = 0;
    }

    public void resetCharInt() {
        this.charValue = 's';
        this.intValue = 1;
    }

    public void resetLong() {
        this.longValue = 1;
    }

    public void resetFlagFloat() {
        this.flagValue = true;
        this.floatValue = 0;
    }

    public void setFlag() {
        this.flagValue = true;
    }
}
