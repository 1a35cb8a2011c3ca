package com.tf.thinkdroid.pdf.java.rgl;

/**
 * Glyph table 6 of the viewer's built-in fonts. Stand-in: the table data is not part of this
 * program; its segment has empty tables, so no built-in glyphs load and the platform
 * typefaces stand for the standard fonts.
 */
public class ShapeTableData6 {
	public byte[] getBytes() {
		// deflated: the segment length 1536, then three tables of 256 zero shorts
		return new byte[] {120, -100, 99, 96, 96, 99, 24, 5, -93, 96, 20, -116, -126, 81, 48, 50, 1, 0, 42, 16, 0, 7};
	}
}
