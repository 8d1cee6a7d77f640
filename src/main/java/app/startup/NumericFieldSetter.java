/*
 * Keeps two ints, a long and a double, which its methods set to 1, 1L or 1.0 in different subsets;
 * no method reads a field.
 */
package app.startup;

/**
 * Sets a mix of primitive numeric fields.
 */
public class NumericFieldSetter {

    private int count;
    private int index;
    private long timestamp;
    private double ratio;

    /**
     * This leaves index untouched; resetAllFields is the only method that sets all four fields.
     */
    public void resetValues() {
        count = 1;
        timestamp = 1L;
        ratio = 1.0;
    }

    public void doNothing() {
    }

    public void resetIntFields() {
        count = 1;
        index = 1;
        timestamp = 1L;
    }

    public void resetIntFieldsAgain() {
        count = 1;
        index = 1;
        timestamp = 1L;
    }

    public void resetDoubleAndInt() {
        ratio = 1.0;
        index = 1;
    }

    public void resetAllFields() {
        count = 1;
        index = 1;
        timestamp = 1L;
        ratio = 1.0;
    }
}
