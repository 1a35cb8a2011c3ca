/*
 * Pattern color space, reported as mode 10 with zero components of its own, optionally wrapping an
 * underlying base color space. parse builds it from a PDF array and returns null for a wrong size
 * or a base space that cannot be parsed.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxPatternColorSpace extends GfxColorSpace {

	private GfxColorSpace baseSpace;

	GfxPatternColorSpace() {

	}

	GfxPatternColorSpace(GfxColorSpace baseA) {

		baseSpace = baseA;
	}

	@Override
	int getMode() {
		return 10;
	}

	@Override
	RgbColor toRgb(GfxColor x) {
		RgbColor rgb = new RgbColor(0, 0, 0);

		return rgb;
	}

	@Override
	int getNumComponents() {
		return 0;
	}

	@Override
	GfxColor getDefaultColor() {
		return new GfxColor();
	}

	@Override
	public Object clone() {
		// The base space is cloned too, so the copy does not share it.
		GfxPatternColorSpace space = new GfxPatternColorSpace();
		if (baseSpace != null)
			space.baseSpace = (GfxColorSpace) baseSpace.clone();
		return space;
	}

	static GfxColorSpace parse(PDFArray data) {
		GfxPatternColorSpace space = null;
		GfxColorSpace baseSpace = null;
		// Accepts [/Pattern], which gives no base space, or [/Pattern base], where the second
		// entry is parsed as the underlying space; any other length is rejected.
		if (!(data.size() == 1 || data.size() == 2)) {
			ErrorLog.error(-1, "Bad Pattern color space");
			return space;
		}
		if (data.size() == 2) {
			if (!((baseSpace = GfxColorSpace.parse(data.get(1))) != null)) {
				ErrorLog.error(-1, "Bad Pattern color space (underlying color space)");
				return space;
			}
		}
		space = new GfxPatternColorSpace(baseSpace);
		return space;
	}

	GfxColorSpace getUnderlying() {
		return baseSpace;
	}
}
