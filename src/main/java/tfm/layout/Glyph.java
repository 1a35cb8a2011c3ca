/*
 * One laid-out character with its box, advance, character and code, linked to its neighbours
 * through next/prev within a strip. Columns fill the scaled* fields, and rows set bits in flags
 * when fitting lines.
 */
package tfm.layout;

import app.pdf.draw.TextLine;

public class Glyph {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int advance;
	public char ch;
	public char code;
	public int index;
	public int flags;
	public Glyph next;
	public Glyph prev;
	public TextLine line;
	public int lineHeight;
	public int scaledLeft;
	public int scaledTop;
	public int scaledRight;
	public int scaledBottom;
	public int group;

	public Glyph(int left, int top, int right, int bottom, int advance, char ch, char code, TextLine line) {
		this.next = null;
		this.prev = null;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.advance = advance;
		this.ch = ch;
		this.code = code;
		this.line = line;
		// line must be non-null; its height is read once here and not refreshed.
		this.lineHeight = line.getHeight();
	}
}
