/*
 * Keeps an int count and a float ratio; each method sets count to 1, ratio to 0.0F, or both, and
 * none reads them.
 */
package app.startup;

/**
 * Simple container with methods that set its numeric fields.
 */
public class CounterHolder {

    private int count;
    private float ratio;

    public void resetCount() {
        count = 1;
    }

    public void resetRatio() {
        ratio = 0.0F;
    }

    public void resetCountAndRatio() {
        count = 1;
        ratio = 0.0F;
    }

    public void resetCountAgain() {
        count = 1;
    }

    public void resetRatioAgain() {
        ratio = 0.0F;
    }
}
