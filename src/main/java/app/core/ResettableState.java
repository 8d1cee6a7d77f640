/*
 * Sets its private fields to fixed values: every reset writes flag as 1, resetAll and resetFull
 * also set count and a fixed label, and resetPartial and resetFull set ratio to zero.
 */
package app.core;

public class ResettableState {

    private byte flag;

    private int count;

    private float ratio;

    private String label;

    public void resetAll() {
        this.flag = 1;

        this.label = "adsfasfs";
        this.count = 1;
    }

    public void resetPartial() {
        this.ratio = 0.0f;
        this.flag = 1;
    }

    public void resetFull() {
        this.ratio = 0.0f;
        this.flag = 1;
        this.label = "adsfasfs";
        this.count = 1;
    }
}
