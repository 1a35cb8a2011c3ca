/*
 * Groups text lines into a block whose left/top/right/bottom enclose every added line's bounds,
 * and keeps a separate list of thin rectangles added through addRange.
 */
package tfm.layout;

import app.pdf.draw.IntRect;
import app.pdf.draw.TextLine;

import java.util.Vector;

public class Block {
	public Vector textLines;
	public Vector ranges;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public void addRange(int left, int right, int top) {
		if (ranges == null) {
			// ranges is created lazily, so it stays null until the first addRange.
			ranges = new Vector(3, 3);
		}

		// Example: addRange(10, 50, 20) stores a rect at x 10, y 21, width 40, height 2.
		final IntRect range = new IntRect(left, top + 1, right - left, 2);
		this.ranges.addElement(range);
	}

	public void addTextLine(TextLine textLine) {
		// The first line sets the edges outright; later lines only widen them. Line bounds are
		// stored as left/top/width/height and converted here to right/bottom edges.
		if (this.textLines.isEmpty()) {
			this.left = textLine.bounds.left;
			this.top = textLine.bounds.top;
			this.right = textLine.bounds.left + textLine.bounds.width;
			this.bottom = textLine.bounds.top + textLine.bounds.height;
		} else {
			this.left = Math.min(this.left, textLine.bounds.left);
			this.top = Math.min(this.top, textLine.bounds.top);
			this.right = Math.max(this.right, textLine.bounds.left + textLine.bounds.width);
			this.bottom = Math.max(this.bottom, textLine.bounds.top + textLine.bounds.height);
		}
		this.textLines.addElement(textLine);
	}

	public Block() {
		textLines = new Vector(5, 5);
	}

}
