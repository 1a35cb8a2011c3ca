/*
 * A row of text built from a doubly linked chain of strips, each holding a chain of glyphs. The
 * row also links to neighbouring, parent and child rows. addStrip appends strips and keeps the row
 * box up to date, while fitLines uses a drawn line's horizontal extent to flag the glyphs at its
 * two ends.
 */
package tfm.layout;

public class Row {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int depth;
	public int rowIndex;
	public int spacing;
	public int scale;
	public int lineHeight;
	public Row prevRow;
	public Row nextRow;
	public Row parentRow;
	public Row childRow;
	public Strip firstStrip;
	public Strip lastStrip;
	boolean hasBreak;

	public Row(int left, int top, int right, int bottom, int rowIndex, int depth, int spacing, int scale,
			int lineHeight) {
		this.prevRow = null;
		this.nextRow = null;
		this.firstStrip = null;
		this.lastStrip = null;
		this.parentRow = null;
		this.childRow = null;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.depth = depth;
		this.rowIndex = rowIndex;
		this.spacing = spacing;
		this.scale = scale;
		this.lineHeight = lineHeight;
		this.hasBreak = false;
	}

	/**
	 * Marks the first glyph inside the line's left edge and the last glyph inside its right edge.
	 */
	public void fitLines(Line line) {
		// verticalLine flag of Glyph.
		int GLYPHF_LEFT_LINE = 0x1;
		int GLYPHF_RIGHT_LINE = 0x20;

		Strip strip;

		boolean leftDone = false;
		boolean rightDone = false;

		// Strip and Glyph 탐색
		for (strip = this.firstStrip; strip != null && !rightDone; strip = strip.next) {
			Glyph glyph;

			if (!leftDone) {
				// Only strips reaching past the line's left edge are searched. Glyph centers use
				// integer halves, so a glyph from 95 to 105 has center 100 and matches a line
				// starting at 100.
				if (strip.right > line.left) {
					glyph = strip.firstGlyph;
					while (glyph != null) {
						// first glyph whose center lies right of the line's left edge
						if (glyph.right > line.left && (glyph.left + glyph.right) / 2 >= line.left) {
							glyph.flags |= GLYPHF_LEFT_LINE;
							leftDone = true;
							break;
						}
						glyph = glyph.next;
					}
				}
			}

			// Also runs on the strip where the left glyph was just found, so both ends may fall in
			// one strip.
			if (leftDone) {
				// The 10-unit slack lets a strip ending just short of the line's right edge be
				// searched, e.g. strip.right 95 against line.right 100.
				if (strip.right + 10 > line.right) {
					glyph = strip.lastGlyph;
					while (glyph != null) {
						// last glyph whose center lies left of the line's right edge
						if (glyph.left < line.right && (glyph.left + glyph.right) / 2 <= line.right) {
							glyph.flags |= GLYPHF_RIGHT_LINE;
							rightDone = true;
							break;
						}
						glyph = glyph.prev;
					}
					// No glyph in this strip fits, so the previous strip's last glyph takes the
					// right flag, or this strip's first glyph when it is the row's first strip.
					if (!rightDone) {
						if (strip.prev != null) {
							strip.prev.lastGlyph.flags |= GLYPHF_RIGHT_LINE;
						} else {
							strip.firstGlyph.flags |= GLYPHF_RIGHT_LINE;
						}
						rightDone = true;
					}
				}
			}
		}
		// The line runs past every strip, so the row's last glyph marks its right end.
		if (leftDone && !rightDone) {
			lastStrip.lastGlyph.flags |= GLYPHF_RIGHT_LINE;
		}
	}

	public void addStrip(Strip strip) {
		if (this.firstStrip == null) {
			this.firstStrip = strip;
			this.lastStrip = strip;
			this.left = strip.left;
			this.top = strip.top;
			this.right = strip.right;
			this.bottom = strip.bottom;
		} else {
			this.lastStrip.next = strip;
			strip.prev = this.lastStrip;
			this.lastStrip = strip;
			this.top = Math.min(this.top, strip.top);
			// right follows the newest strip, which assumes strips arrive left to right; left
			// stays at the first strip's left.
			this.right = this.lastStrip.right;
			this.bottom = Math.max(this.bottom, strip.bottom);
		}
	}

}
