/*
 * Builds a tiling pattern from a content stream's dictionary, reading paint type, tiling type,
 * bounding box, steps, resources and matrix, with defaults for absent or non-numeric entries.
 * fromObject returns null for a non-stream object, a missing or wrongly sized /BBox, or a zero
 * step. The getters hand the parsed values and the content stream to the renderer.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Pattern type 1: a cell drawn by its content stream within bbox, repeated every xStep and yStep
 * in pattern space; paintType 2 cells take their color from the pattern color space.
 */
class GfxTilingPattern extends GfxPattern {
	private int paintType;
	private int tilingType;
	private float[] bbox = new float[4];
	private float xStep;
	private float yStep;
	private PDFDict resources;
	/**
	 * The identity default survives when /Matrix is absent or not six entries long; a non-numeric
	 * entry keeps its identity value.
	 */
	private float[] matrix = {1, 0, 0, 1, 0, 0};
	private PdfStream content;

	GfxTilingPattern() {
		super(1);
	}

	static GfxTilingPattern fromObject(Object obj) {
		if (!(obj instanceof PdfStream)) {
			return null;
		}
		PdfStream str = (PdfStream) obj;
		PDFDict dict = str.getDict();
		GfxTilingPattern pat = new GfxTilingPattern();
		pat.content = str;
		Object o = dict.getResolved("/PaintType");
		// Falls back to 1 unless the entry is an Integer; a Real value is not accepted here.
		pat.paintType = o instanceof Integer ? ((Integer) o).intValue() : 1;
		o = dict.getResolved("/TilingType");
		pat.tilingType = o instanceof Integer ? ((Integer) o).intValue() : 1;
		o = dict.getResolved("/BBox");
		if (!(o instanceof PDFArray) || ((PDFArray) o).size() != 4) {
			ErrorLog.error(-1, "Invalid or missing BBox in pattern");
			return null;
		}
		for (int i = 0; i < 4; ++i) {
			Object n = ((PDFArray) o).get(i);
			// A non-numeric bbox entry becomes 0 instead of rejecting the pattern.
			pat.bbox[i] = n instanceof Number ? ((Number) n).floatValue() : 0;
		}
		o = dict.getResolved("/XStep");
		pat.xStep = o instanceof Number ? ((Number) o).floatValue() : 1;
		o = dict.getResolved("/YStep");
		pat.yStep = o instanceof Number ? ((Number) o).floatValue() : 1;
		// A zero step would place every tile at the same spot, so the pattern is rejected. Steps
		// default to 1 when absent, and negative steps pass this check.
		if (pat.xStep == 0 || pat.yStep == 0) {
			ErrorLog.error(-1, "Invalid XStep or YStep in pattern");
			return null;
		}
		o = dict.getResolved("/Resources");
		// Null when /Resources is absent or not a dictionary.
		pat.resources = o instanceof PDFDict ? (PDFDict) o : null;
		o = dict.getResolved("/Matrix");
		if (o instanceof PDFArray && ((PDFArray) o).size() == 6) {
			for (int i = 0; i < 6; ++i) {
				Object n = ((PDFArray) o).get(i);
				if (n instanceof Number) {
					pat.matrix[i] = ((Number) n).floatValue();
				}
			}
		}
		return pat;
	}

	@Override
	public Object clone() {
		GfxTilingPattern pat = new GfxTilingPattern();
		copyTo(pat);
		pat.paintType = paintType;
		pat.tilingType = tilingType;
		// bbox and matrix are cloned so that edits to the copy do not reach the original;
		// resources and content stay shared.
		pat.bbox = bbox.clone();
		pat.xStep = xStep;
		pat.yStep = yStep;
		pat.resources = resources;
		pat.matrix = matrix.clone();
		pat.content = content;
		return pat;
	}

	int getPaintType() {
		return paintType;
	}

	/**
	 * Returns the internal array, so a caller that writes to it changes this pattern.
	 */
	float[] getBBox() {
		return bbox;
	}

	float getXStep() {
		return xStep;
	}

	float getYStep() {
		return yStep;
	}

	PDFDict getResources() {
		return resources;
	}

	float[] getMatrix() {
		return matrix;
	}

	PdfStream getContent() {
		return content;
	}
}
