/*
 * Holds four numeric fields that its methods set to 1 or 1.0; no method reads them or sets all
 * four.
 */
package app.startup;

/**
 * Holds assorted numeric fields.
 */
public class MixedNumberHolder {

    private int size;
    private long elapsed;
    private double amount;
    private short code;

    public void resetShortAndInt() {
        code = 1;
        size = 1;
    }

    public void resetAll() {
        code = 1;
        elapsed = 1L;
        amount = 1.0;
    }

    public void resetDouble() {
        amount = 1.0;
    }
}
