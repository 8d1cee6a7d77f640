package com.jalriza.romanfic.shucheng;

/**
 * Called with a position and a duration. The units are set by the caller.
 */
public interface RangeListener {
    void onRangeChanged(int position, int duration);
}
