/*
 * Holds three private fields that its methods only assign, using fixed constants such as 1, 1.0
 * and 's'.
 */
package app.logupload;

/**
 * Default state holder.
 */
public class MixedValueHolder {
    private long longValue;
    private char charValue;
    private double doubleValue;

    public void resetLong() {
        this.longValue = 1;
    }

    public void resetDoubleLong() {
        this.doubleValue = 1.0;
        this.longValue = 1;
    }

    public void setChar() {
        this.charValue = 's';
    }
}
