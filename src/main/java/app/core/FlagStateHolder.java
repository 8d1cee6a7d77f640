/*
 * Holds a flag, a count and a time. Each method sets some of them, always to true, 1 or 1L, and
 * resetCount writes the same 1 as setCount.
 */
package app.core;

public class FlagStateHolder {
    private boolean flag;
    private int count;
    private long time;

    public void setCountAndTime() {
        count = 1;
        time = 1L;
    }

    public void enableWithCount() {
        flag = true;
        count = 1;
    }

    public void enableWithTime() {
        flag = true;
        time = 1L;
    }

    public void setTime() {
        time = 1L;
    }

    public void setCount() {
        count = 1;
    }

    public void resetCount() {
        count = 1;
    }
}
