/*
 * Holds a width and a height in pixels, and tests them against another pair.
 */
package app.pdf.draw;

/** A size in pixels. */
public class PixelSize {
	public int width;
	public int height;

	public PixelSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean matchesSize(int w, int h) {
		return width == w && height == h;
	}
}
