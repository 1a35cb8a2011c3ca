/*
 * Turns a Lab color space array into a white point and an a/b range, then converts each
 * fixed-point L*a*b* color to RGB. The conversion runs in three steps: the inverse Lab function
 * gives XYZ scaled by the white point, a linear matrix gives linear RGB, and sRGB gamma encoding
 * clamps the result to 0..1. Each field keeps its default unless parse finds a well-formed entry
 * for it.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * CIE L*a*b*: L in 0..100, a and b within /Range (default -100..100), converted through XYZ
 * relative to the white point to sRGB.
 */
class GfxLabColorSpace extends GfxColorSpace {
	private double whiteX = 0.9505;
	private double whiteY = 1;
	private double whiteZ = 1.089;
	private double aMin = -100;
	private double aMax = 100;
	private double bMin = -100;
	private double bMax = 100;

	/**
	 * Logs and returns null unless element 1 is a dictionary. /WhitePoint is read only with
	 * exactly 3 entries and /Range only with exactly 4, and any entry that is not a Number keeps
	 * its default through number().
	 */
	static GfxColorSpace parse(PDFArray arr) {
		if (arr.size() < 2 || !(arr.get(1) instanceof PDFDict)) {
			ErrorLog.error(-1, "Bad Lab color space");
			return null;
		}
		PDFDict dict = (PDFDict) arr.get(1);
		GfxLabColorSpace cs = new GfxLabColorSpace();
		Object wp = dict.getResolved("/WhitePoint");
		if (wp instanceof PDFArray && ((PDFArray) wp).size() == 3) {
			cs.whiteX = number(((PDFArray) wp).get(0), cs.whiteX);
			cs.whiteY = number(((PDFArray) wp).get(1), cs.whiteY);
			cs.whiteZ = number(((PDFArray) wp).get(2), cs.whiteZ);
		}
		Object range = dict.getResolved("/Range");
		if (range instanceof PDFArray && ((PDFArray) range).size() == 4) {
			cs.aMin = number(((PDFArray) range).get(0), cs.aMin);
			cs.aMax = number(((PDFArray) range).get(1), cs.aMax);
			cs.bMin = number(((PDFArray) range).get(2), cs.bMin);
			cs.bMax = number(((PDFArray) range).get(3), cs.bMax);
		}
		return cs;
	}

	private static double number(Object o, double def) {
		return o instanceof Number ? ((Number) o).doubleValue() : def;
	}

	// Lab mode index
	@Override
	int getMode() {
		return 5;
	}

	/**
	 * The column argument is ignored; one triple holds the L, a and b minima, with L always
	 * starting at 0.
	 */
	@Override
	double[] getDefaultMin(int column) {
		return new double[] {0, aMin, bMin};
	}

	@Override
	double[] getDefaultMax(int column) {
		return new double[] {100, aMax, bMax};
	}

	/**
	 * Above 6/29 the result is the cube; below it, a line of slope 3*(6/29)^2 = 108/841 is used.
	 * The two pieces meet: at t = 6/29 both give about 0.00886.
	 */
	private static double f(double t) {
		return t >= 6.0 / 29 ? t * t * t : 108.0 / 841 * (t - 4.0 / 29);
	}

	/**
	 * Applies sRGB encoding, linear below 0.0031308, then clamps to 0..1 so out-of-gamut channels
	 * clip instead of wrapping in fixed point.
	 */
	private static int gamma(double c) {
		c = c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
		return GfxColor.doubleToFixed(c < 0 ? 0 : c > 1 ? 1 : c);
	}

	@Override
	RgbColor toRgb(GfxColor in) {
		double l = GfxColor.fixedToDouble(in.components[0]);
		double a = GfxColor.fixedToDouble(in.components[1]);
		double b = GfxColor.fixedToDouble(in.components[2]);
		// Example: L = 100, a = b = 0 gives y0 = 1 and f(1) = 1, so XYZ equals the default white
		// point. Then r = 3.0802 - 1.5372 - 0.5430 ≈ 1.0, which gives white.
		double y0 = (l + 16) / 116;
		double x = whiteX * f(y0 + a / 500);
		double y = whiteY * f(y0);
		double z = whiteZ * f(y0 - b / 200);
		double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
		double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		double bl = 0.0557 * x - 0.2040 * y + 1.0570 * z;
		return new RgbColor(gamma(r), gamma(g), gamma(bl));
	}

	@Override
	int getNumComponents() {
		return 3;
	}

	@Override
	GfxColor getDefaultColor() {
		GfxColor color = new GfxColor();
		// L = 0 with a and b inside their range: black
		color.components[1] = GfxColor.doubleToFixed(Math.max(0, Math.min(aMax, aMin < 0 ? 0 : aMin)));
		color.components[2] = GfxColor.doubleToFixed(Math.max(0, Math.min(bMax, bMin < 0 ? 0 : bMin)));
		return color;
	}

	@Override
	public Object clone() {
		// Every parsed field is copied by hand, so a new field must also be added here or clones
		// will fall back to its default.
		GfxLabColorSpace cs = new GfxLabColorSpace();
		cs.whiteX = whiteX;
		cs.whiteY = whiteY;
		cs.whiteZ = whiteZ;
		cs.aMin = aMin;
		cs.aMax = aMax;
		cs.bMin = bMin;
		cs.bMax = bMax;
		return cs;
	}
}
