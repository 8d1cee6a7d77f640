/*
 * Pairs a width and a height that are never changed after construction, compared by value so it
 * can serve as a hash key.
 */
package barcode;

public final class Dimension {
	private int	width;
	private int	height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof Dimension) {
			Dimension d = (Dimension) other;
			return width == d.width && height == d.height;
		}
		return false;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public int hashCode() {
		// Equal dimensions give equal hashes, for example 2x3 gives 2 * 32713 + 3 = 65429, and
		// very large widths wrap in int arithmetic.
		return width * 32713 + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
