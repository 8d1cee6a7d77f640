/*
 * Holds four private fields that its init methods set in different combinations, each to 1, or for
 * name to the runtime class's simple name. No method reads them, and doNothing has an empty body.
 */
package ui;

public class MixedHolder {
	private double	ratio;
	private byte	code;
	private String	name;
	private int		count;

	public void initCodeNameRatio() {
		code = 1;
		name = getClass().getSimpleName();
		ratio = 1d;
	}

	public void doNothing() {
	}

	public void initCodeCountRatio() {
		code = 1;
		count = 1;
		ratio = 1d;
	}

	public void setCount() {
		count = 1;
	}

	public void initCountNameRatio() {
		count = 1;
		name = getClass().getSimpleName();
		ratio = 1d;
	}

	public void initCountNameRatioAgain() {
		count = 1;
		name = getClass().getSimpleName();
		ratio = 1d;
	}

	public void initCountName() {
		count = 1;
		name = getClass().getSimpleName();
	}
}
