/*
 * parse builds the color table once, turning each table byte into fixed point within the base
 * space's default range, so toRgb only picks the entry for an index and passes it to the base
 * space.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Indexed: one component, an index from 0 to hival into a table of colors of the base space.
 */
class GfxIndexedColorSpace extends GfxColorSpace {
	private GfxColorSpace base;
	private int hival;
	private int[] lookup;

	static GfxColorSpace parse(PDFArray arr) {
		if (arr.size() != 4) {
			ErrorLog.error(-1, "Bad Indexed color space");
			return null;
		}
		GfxColorSpace base = GfxColorSpace.parse(arr.get(1));
		Object hi = arr.get(2);
		if (base == null || !(hi instanceof Integer)) {
			ErrorLog.error(-1, "Bad Indexed color space (base color space or hival)");
			return null;
		}
		GfxIndexedColorSpace cs = new GfxIndexedColorSpace();
		cs.base = base;
		// hival is clamped to 0..255, so the table holds at most 256 colors of n components each.
		cs.hival = Math.max(0, Math.min(255, ((Integer) hi).intValue()));
		int n = base.getNumComponents();
		cs.lookup = new int[(cs.hival + 1) * n];
		Object table = arr.get(3);
		byte[] data;
		if (table instanceof PDFString) {
			data = ContentParser.bytes(((PDFString) table).getString());
		} else if (table instanceof PdfStream) {
			data = ((PdfStream) table).readFully();
		} else {
			ErrorLog.error(-1, "Bad Indexed color space (lookup table)");
			return null;
		}
		double[] min = base.getDefaultMin(255);
		double[] max = base.getDefaultMax(255);
		// Entry i is component i % n of color i / n; each byte v is scaled from 0..255 onto that
		// component's default range, and bytes past the end of the data read as 0. Example: range
		// 0..1 and byte 51 give 0.2.
		for (int i = 0; i < cs.lookup.length; ++i) {
			int v = i < data.length ? data[i] & 255 : 0;
			int c = i % n;
			cs.lookup[i] = GfxColor.doubleToFixed(min[c] + v * (max[c] - min[c]) / 255);
		}
		return cs;
	}

	// Indexed mode index
	@Override
	int getMode() {
		return 7;
	}

	/** The color of the base space for an index given in 16.16 fixed point. */
	private GfxColor baseColor(GfxColor in) {
		int n = base.getNumComponents();
		// Rounds the fixed-point index to the nearest integer and clamps it to 0..hival; for
		// example 2.5 (0x28000) becomes 3.
		int index = Math.max(0, Math.min(hival, (in.components[0] + 32768) >> 16));
		GfxColor c = new GfxColor();
		for (int i = 0; i < n; ++i) {
			c.components[i] = lookup[index * n + i];
		}
		return c;
	}

	@Override
	RgbColor toRgb(GfxColor in) {
		return base.toRgb(baseColor(in));
	}

	@Override
	int getNumComponents() {
		return 1;
	}

	@Override
	GfxColor getDefaultColor() {
		return new GfxColor();
	}

	@Override
	public Object clone() {
		GfxIndexedColorSpace cs = new GfxIndexedColorSpace();
		cs.base = (GfxColorSpace) base.clone();
		cs.hival = hival;
		// The lookup table is shared with the clone, while the base space is cloned.
		cs.lookup = lookup;
		return cs;
	}
}
