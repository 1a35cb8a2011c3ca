/*
 * Pairs a glyph and its font metrics with a type and index, all zero or null initially.
 */
package tfm.layout;

import app.pdf.draw.FontMetrics;

public class ItemRef {
	Glyph glyph;
	FontMetrics metrics;
	int type;
	int index;

	ItemRef() {
		this.type = 0;
		this.index = 0;
		this.glyph = null;
		this.metrics = null;
	}
}
