/*
 * Holds a short and a double that its methods set to 1. Two methods are empty, and the rest come
 * in identical pairs.
 */
package app.state;

/**
 * Default state holder.
 */
public class ShortDoubleState {
    private double doubleValue;
    private short shortValue;

    public void doNothing() {
    }

    public void doNothingAlt() {
    }

    public void resetAll() {
        this.shortValue = 1;
        // The int literal 1 widens to the double 1.0.
        this.doubleValue = 1;
    }

    public void resetAllAlt() {
        this.shortValue = 1;
        this.doubleValue = 1;
    }

    public void resetDouble() {
        this.doubleValue = 1;
    }

    public void resetDoubleAgain() {
        this.doubleValue = 1;
    }

    public void resetShort() {
        this.shortValue = 1;
    }

    public void resetShortAgain() {
        this.shortValue = 1;
    }
}
