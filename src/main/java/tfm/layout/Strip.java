/*
 * A horizontal run of glyphs kept as a doubly linked chain; strips in turn link to each other
 * within a row.
 */
package tfm.layout;

/**
 * 스트립
 */
public class Strip {
	public Strip next;
	public Strip prev;
	public Glyph firstGlyph;
	public Glyph lastGlyph;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public int index;
	public int order;

	public Strip(int left, int top, int right, int bottom, int index, int order) {
		this.next = null;
		this.prev = null;
		this.firstGlyph = null;
		this.lastGlyph = null;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.index = index;
		this.order = order;
	}

	public void addSegment(Glyph glyph) {
		// The first glyph leaves the constructor's box as is. Later glyphs widen top and bottom to
		// include themselves, and right follows the newest glyph, which assumes left-to-right
		// order.
		if (this.firstGlyph == null) {
			this.firstGlyph = glyph;
			this.lastGlyph = glyph;
		} else {
			this.lastGlyph.next = glyph;
			glyph.prev = this.lastGlyph;
			this.lastGlyph = glyph;
			if (glyph.top < this.top) {
				this.top = glyph.top;
			}
			this.right = this.lastGlyph.right;
			if (glyph.bottom > this.bottom) {
				this.bottom = glyph.bottom;
			}
		}
	}
}
