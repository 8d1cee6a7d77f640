/*
 * Holds a timestamp and a ratio; resetRatio sets ratio to 0, and setTimestampAndRatio also sets
 * timestamp to 1.
 */
package app.core;

public class TimeRatioStateHolder {
    private long timestamp;
    private float ratio;

    public void resetRatio() {
        ratio = 0;
    }

    public void setTimestampAndRatio() {


        timestamp = 1;
        ratio = 0;
    }
}
