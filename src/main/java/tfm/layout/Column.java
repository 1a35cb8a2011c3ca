/*
 * Collects one column's layout items in insertion order; spans, lines, blocks and rows all share
 * the items vector. Only blocks grow the column's bounds. Rows instead have their glyphs' scaled
 * coordinates computed from the column's scale and offset as they are added.
 */
package tfm.layout;

import java.util.Vector;

public class Column {
	public int id;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int index;
	public Vector items;
	/** Background of the column in the reading view; white (nothing drawn) unless a layout sets one. */
	public int color = 0xffffff;

	public int scaleNum;
	public int scaleDen;
	public int offsetX;
	public int offsetY;

	public Column(int id, int index) {
		this.id = id;
		this.index = index;
		this.items = new Vector(15, 10);
		// A 1/1 scale with zero offset makes the scaled coordinates equal the raw ones.
		this.scaleNum = 1;
		this.scaleDen = 1;
		this.offsetX = 0;
		this.offsetY = 0;
	}

	public void addSpanItem(Span span) {
		this.items.addElement(span);
	}

	public void addLineItem(Line line) {
		this.items.addElement(line);
	}

	public void addBlockItem(Block block) {
		// The first Block sets the bounds outright, even if spans, lines or rows were added before
		// it; spans, lines and rows never change the bounds.
		if (!this.hasBlockItem()) {
			this.left = block.left;
			this.top = block.top;
			this.right = block.right;
			this.bottom = block.bottom;
		} else {
			this.left = Math.min(this.left, block.left);
			this.top = Math.min(this.top, block.top);
			this.right = Math.max(this.right, block.right);
			this.bottom = Math.max(this.bottom, block.bottom);
		}
		this.items.addElement(block);
	}

	private boolean hasBlockItem() {
		for (int i = 0; i < this.items.size(); i++) {
			if (this.items.elementAt(i) instanceof Block) {
				return true;
			}
		}
		return false;
	}

	public void addRowItem(Row row) {
		Glyph glyph;
		Strip strip;

		// Scale and offset are applied once, here, so they must be set before the row is added.
		// Later changes don't touch glyphs that are already scaled.
		for (strip = row.firstStrip; strip != null; strip = strip.next) {
			glyph = strip.firstGlyph;
			while (glyph != null) {
				// Multiplies before the integer division. Example: left 101 with scale 3/2 and
				// offsetX 10 gives 303/2 = 151, plus 10 = 161.
				glyph.scaledLeft = (glyph.left * this.scaleNum / this.scaleDen) + this.offsetX;
				glyph.scaledTop = (glyph.top * this.scaleNum / this.scaleDen) + this.offsetY;
				glyph.scaledRight = (glyph.right * this.scaleNum / this.scaleDen) + this.offsetX;
				glyph.scaledBottom = (glyph.bottom * this.scaleNum / this.scaleDen) + this.offsetY;
				glyph = glyph.next;
			}
		}
		this.items.addElement(row);
	}
}
