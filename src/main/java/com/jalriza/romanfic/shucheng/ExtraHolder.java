package com.jalriza.romanfic.shucheng;

/** Kept by ShuchengHolderKeeper: each method records which step ran last. */
public class ExtraHolder {
    /**
     * Stays 0 until a method runs; each call overwrites it with that method's number, 1 to 6.
     */
    private int state;

    public void prepare() {
        state = 1;
    }

    public void apply() {
        state = 2;
    }

    public void finish() {
        state = 3;
    }

    public void reset() {
        state = 4;
    }

    public void clear() {
        state = 5;
    }

    public void refresh() {
        state = 6;
    }
}
