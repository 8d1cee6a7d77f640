/*
 * Keeps seven private fields, and its five methods overwrite different groups of them with fixed
 * values: 1 for size and stamp, 's' for symbol, true for enabled, 0 for ratio, a literal string
 * for text, or the runtime simple class name for className.
 */
package com.jalriza.romanfic.shucheng;

public class ClassNameHolder {
    private String className;
    private char symbol;
    private int size;
    private boolean enabled;
    private long stamp;
    private float ratio;
    private String text;

    public void resetSize() {
        size = 1;
        stamp = 1;
        symbol = 's';
    }

    public void setTextAndSymbol() {
        symbol = 's';
        // getClass() is resolved at run time, so an instance of a subclass stores the subclass's
        // simple name here, not ClassNameHolder.
        className = this.getClass().getSimpleName();
        text = "adsfasfs";
    }

    public void recordClassName() {
        className = this.getClass().getSimpleName();
        enabled = true;
        ratio = 0;
    }

    public void stampClassName() {
        size = 1;
        className = this.getClass().getSimpleName();
        stamp = 1;
    }

    public void resetRatio() {
        size = 1;
        ratio = 0;
        stamp = 1;
    }
}
