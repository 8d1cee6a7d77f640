/*
 * Holds a private flag that two methods set to true, and nothing reads it.
 */
package ui;

public class BooleanHolder {
	private boolean flag;

	public void doNothing() {
	}

	public void enableFlag() {
		flag = true;
	}

	public void markFlag() {
		flag = true;
	}
}
