/*
 * Holds seven private fields, and each init method sets its own subset to 1, 's' or the runtime
 * class's simple name. Only initAll touches ratio, and no method reads any field.
 */
package ui;

public class StateFlags {
	private double	ratio;
	private long	timestamp;
	private int		count;
	private int		index;
	private char	mode;
	private byte	flag;
	private String	name;

	public void initIndex() {
		index = 1;
		name = getClass().getSimpleName();
		mode = 's';
	}

	public void initTimestamp() {
		timestamp = 1;
		name = getClass().getSimpleName();
	}

	public void initCount() {
		count = 1;
		mode = 's';
	}

	public void initFlagsIndex() {
		timestamp = 1;
		flag = 1;
		index = 1;
	}

	public void initAll() {
		ratio = 1d;
		timestamp = 1;
		flag = 1;
		mode = 's';
	}

	public void initCountIndexMode() {
		count = 1;
		index = 1;
		mode = 's';
	}
}
