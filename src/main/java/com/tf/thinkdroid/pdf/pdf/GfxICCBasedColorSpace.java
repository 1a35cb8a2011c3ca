/*
 * Accepts an ICCBased array whose stream dictionary has /N of 1, 3 or 4, and hands color
 * conversion, default ranges and the default color to a fallback space chosen in parse.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * ICCBased: colors are converted through the /Alternate space, or the device space that /N
 * components call for; the profile itself is not applied.
 */
class GfxICCBasedColorSpace extends GfxColorSpace {
	private int numComps;
	private GfxColorSpace alt;

	static GfxColorSpace parse(PDFArray arr) {
		if (arr.size() < 2 || !(arr.get(1) instanceof PdfStream)) {
			ErrorLog.error(-1, "Bad ICCBased color space (stream)");
			return null;
		}
		PDFDict dict = ((PdfStream) arr.get(1)).getDict();
		Object n = dict.getResolved("/N");
		if (!(n instanceof Integer) || (((Integer) n).intValue() != 1 && ((Integer) n).intValue() != 3
				&& ((Integer) n).intValue() != 4)) {
			ErrorLog.error(-1, "Bad ICCBased color space (N)");
			return null;
		}
		GfxICCBasedColorSpace cs = new GfxICCBasedColorSpace();
		cs.numComps = ((Integer) n).intValue();
		Object altObj = dict.getResolved("/Alternate");
		GfxColorSpace alt = altObj != null ? GfxColorSpace.parse(altObj) : null;
		// An /Alternate that is absent, fails to parse or has another component count is replaced
		// by DeviceGray, DeviceRGB or DeviceCMYK for N of 1, 3 or 4.
		if (alt == null || alt.getNumComponents() != cs.numComps) {
			alt = cs.numComps == 1 ? new GfxDeviceGrayColorSpace()
					: cs.numComps == 3 ? (GfxColorSpace) new GfxDeviceRGBColorSpace() : new GfxDeviceCMYKColorSpace();
		}
		cs.alt = alt;
		return cs;
	}

	// ICCBased mode index
	@Override
	int getMode() {
		return 6;
	}

	@Override
	RgbColor toRgb(GfxColor in) {
		return alt.toRgb(in);
	}

	@Override
	int getNumComponents() {
		// The count from /N, which the check in parse makes equal to the fallback space's count.
		return numComps;
	}

	@Override
	double[] getDefaultMin(int column) {
		return alt.getDefaultMin(column);
	}

	@Override
	double[] getDefaultMax(int column) {
		return alt.getDefaultMax(column);
	}

	@Override
	GfxColor getDefaultColor() {
		return alt.getDefaultColor();
	}

	@Override
	public Object clone() {
		GfxICCBasedColorSpace cs = new GfxICCBasedColorSpace();
		cs.numComps = numComps;
		// The fallback space is cloned, so the copy does not share it.
		cs.alt = (GfxColorSpace) alt.clone();
		return cs;
	}
}
