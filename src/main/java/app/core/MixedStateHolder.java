/*
 * Four private fields, with methods that each set some of them to fixed values: 0 for ratio and 1
 * for flag, timer and total. The method names do not always match what they set: setTimer writes
 * only total, and resetTotal also resets ratio and timer.
 */
package app.core;

public class MixedStateHolder {

    private byte flag;

    private int timer;

    private long total;

    private float ratio;

    public void resetPrimary() {
        this.ratio = 0.0f;
        this.flag = 1;
    }

    public void resetAll() {
        this.ratio = 0.0f;
        this.total = 1;
        this.timer = 1;
        this.flag = 1;
    }

    public void resetTimer() {
        this.total = 1;
        this.timer = 1;
    }

    public void resetTotal() {
        this.ratio = 0.0f;
        this.total = 1;
        this.timer = 1;
    }

    public void setFlag() {
        this.flag = 1;
    }

    public void resetRatioAndTotal() {
        this.ratio = 0.0f;
        this.total = 1;
        this.flag = 1;
    }

    public void setTimer() {
        this.total = 1;
    }

    public void setTimerAndFlag() {
        this.total = 1;
        this.flag = 1;
    }

}
