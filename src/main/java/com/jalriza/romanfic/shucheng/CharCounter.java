/*
 * Holds a char and an int that setTotalAndMarker, resetTotalAndMarker and reapplyTotalAndMarker
 * each set to 's' and 1, while noOp does nothing.
 */
package com.jalriza.romanfic.shucheng;

public class CharCounter {
    private char marker;
    private int total;

    public void setTotalAndMarker() {
        marker = 's';
        total = 1;
    }

    public void noOp() {
    }

    public void resetTotalAndMarker() {
        marker = 's';
        total = 1;
    }

    public void reapplyTotalAndMarker() {
        total = 1;
        marker = 's';
    }
}
