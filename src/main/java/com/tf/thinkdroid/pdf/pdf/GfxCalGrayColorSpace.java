package com.tf.thinkdroid.pdf.pdf;

/**
 * CalGray: one gray component, converted like DeviceGray (the calibration is not applied, as for
 * CalRGB).
 */
class GfxCalGrayColorSpace extends GfxColorSpace {
	static GfxColorSpace parse(PDFArray arr) {
		if (arr.size() < 2 || !(arr.get(1) instanceof PDFDict)) {
			ErrorLog.error(-1, "Bad CalGray color space");
			return null;
		}
		return new GfxCalGrayColorSpace();
	}

	// CalGray mode index
	@Override
	int getMode() {
		return 1;
	}

	@Override
	RgbColor toRgb(GfxColor in) {
		int gray = clampFixed(in.components[0]);
		return new RgbColor(gray, gray, gray);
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
		return new GfxCalGrayColorSpace();
	}
}
