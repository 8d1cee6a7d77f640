/*
 * Holds a ratio and a short code that the init methods set to 1, while reset and release do
 * nothing.
 */
package ui;

public class DoubleHolder {
	private double	ratio;
	private short	code;

    public void reset() {
    }

	public void initRatio() {
		ratio = 1.0d;
	}

	public void initCode() {
		code = 1;
	}

    public void release() {
    }

	public void initRatioCode() {
		ratio = 1.0d;
		code = 1;
	}
}
