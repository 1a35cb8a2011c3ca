/*
 * Base for PDF patterns. parse reads /PatternType from a dictionary, or from a stream's
 * dictionary, and hands the object to the tiling factory for 1 or the shading factory for 2. Any
 * other input or type gives null.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class GfxPattern implements Cloneable {

	private int patternType;

	GfxPattern() {
	}

	GfxPattern(int type) {
		patternType = type;
	}

	static GfxPattern parse(Object obj) {
		GfxPattern pattern = null;
		Object patType;

		if (obj instanceof PDFDict) {
			patType = ((PDFDict) obj).getResolved("/PatternType");
		} else if (obj instanceof PdfStream) {
			patType = ((PdfStream) obj).getDict().getResolved("/PatternType");
		} else {
			return pattern;
		}

		if (patType instanceof Integer && ((Integer) patType).intValue() == 1) {
			pattern = GfxTilingPattern.fromObject(obj);
		} else if (patType instanceof Integer && ((Integer) patType).intValue() == 2) {
			pattern = GfxShadingPattern.fromObject(obj);
		}

		return pattern;

	}

	int getType() {
		return patternType;
	}

	/**
	 * Subclasses call this to copy the pattern type into their clones.
	 */
	protected void copyTo(GfxPattern pattern) {
		pattern.patternType = patternType;
	}

	@Override
	public Object clone() {

		return null;
	}

}
