/*
 * Keeps three private values that its methods set to fixed numbers: the short and int fields to 1
 * and the float field to 0. Several methods perform identical assignments.
 */
package app.account;

public class StateReset {
    private float floatState;
    private short shortState;
    private int intState;

    public void resetAll() {
        shortState = 1;
        intState = 1;
    }

    public void resetShortState() {
        shortState = 1;
    }

    public void resetShortOnly() {
        shortState = 1;
    }

    public void resetIntState() {
        intState = 1;
    }

    public void resetShortAndInt() {
        shortState = 1;
        intState = 1;
    }

    public void resetFloatState() {
        floatState = 0;
    }
}
