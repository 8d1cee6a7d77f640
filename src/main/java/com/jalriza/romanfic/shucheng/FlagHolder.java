/*
 * Holds a flag and a ratio: activate sets the flag to true, and resetRatio sets the ratio to 0.
 */
package com.jalriza.romanfic.shucheng;

public class FlagHolder {
    private boolean active;
    private float ratio;

    public void resetRatio() {
        ratio = 0;
    }

    public void activate() {
        active = true;
    }
}
