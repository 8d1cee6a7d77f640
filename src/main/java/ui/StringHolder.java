/*
 * initDefaults sets text to a fixed literal and ratio to 1.
 */
package ui;

public class StringHolder {
	private String	text;
	private double	ratio;

	public void initDefaults() {
		text = "adsfasfs";
		ratio = 1d;
	}
}
