package com.tf.thinkdroid.pdf.pdf;

/**
 * Glyph names by standard code, as Type 1 accented characters (seac) name their parts.
 */
public class GlyphNameTable {
	public static final String[] names = FontEncodings.standardEncoding;
}
