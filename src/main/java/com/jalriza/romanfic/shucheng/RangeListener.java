package com.jalriza.romanfic.shucheng;

/**
 * Called with the list's scroll deltas dx and dy, as onScrolled receives them.
 */
public interface RangeListener {
    void onRangeChanged(int dx, int dy);
}
