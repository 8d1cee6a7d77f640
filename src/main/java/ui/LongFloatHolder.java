/*
 * Holds three private values, and reset sets them to 1, 0 and 1.
 */
package ui;

public class LongFloatHolder {
	private long	timestamp;
	private float	ratio;
	private short	code;

    public void reset() {
        this.timestamp = 1L;
	    this.ratio = 0.0f;
	    this.code = 1;
    }
}
