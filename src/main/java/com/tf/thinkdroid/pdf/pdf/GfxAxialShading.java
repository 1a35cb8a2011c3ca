/*
 * Holds the parameters of an axial shading and maps a parameter t to a color. fromDict fills the
 * coordinates, domain, functions and extend flags, then passes the dictionary to initFromDict; any
 * failure along the way returns null rather than a partly filled shading. Callers read the
 * geometry through the getters and call getColor for each t they sample.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Axial (type 2) shading: a line from (x0, y0) to (x1, y1), a parameter domain t0..t1, one or
 * more functions mapping t to a color, and a flag for extending past each end.
 */
class GfxAxialShading extends GfxShading {
	private float x0;
	private float y0;
	private float x1;
	private float y1;
	private float t0;
	private float t1;
	private Function[] functions;
	private int functionCount;
	private boolean extend0;
	private boolean extend1;

	GfxAxialShading() {
		super(2);
	}

	static GfxAxialShading fromDict(PDFDict dict) {
		GfxAxialShading shading = new GfxAxialShading();
		Object coords = dict.getResolved("/Coords");
		// Coords must hold exactly four entries; an entry that is not a number becomes 0 rather
		// than failing.
		if (!(coords instanceof PDFArray) || ((PDFArray) coords).size() != 4) {
			ErrorLog.error(-1, "Missing or invalid Coords in shading dictionary");
			return null;
		}
		float[] c = new float[4];
		for (int i = 0; i < 4; ++i) {
			Object o = ((PDFArray) coords).get(i);
			c[i] = o instanceof Number ? ((Number) o).floatValue() : 0;
		}
		shading.x0 = c[0];
		shading.y0 = c[1];
		shading.x1 = c[2];
		shading.y1 = c[3];
		// The domain defaults to 0..1 and is replaced only by a two-element array; for example [0
		// 2] gives t0 = 0 and t1 = 2.
		shading.t0 = 0;
		shading.t1 = 1;
		Object domain = dict.getResolved("/Domain");
		if (domain instanceof PDFArray && ((PDFArray) domain).size() == 2) {
			Object a = ((PDFArray) domain).get(0);
			Object b = ((PDFArray) domain).get(1);
			shading.t0 = a instanceof Number ? ((Number) a).floatValue() : 0;
			shading.t1 = b instanceof Number ? ((Number) b).floatValue() : 1;
		}
		// The function slots are fixed at 32, so a /Function array longer than that is rejected
		// below.
		shading.functions = new Function[32];
		Object func = dict.getResolved("/Function");
		if (func instanceof PDFArray) {
			shading.functionCount = ((PDFArray) func).size();
			if (shading.functionCount > 32) {
				ErrorLog.error(-1, "Invalid Function array in shading dictionary");
				return null;
			}
			for (int i = 0; i < shading.functionCount; ++i) {
				if ((shading.functions[i] = Function.parse(((PDFArray) func).get(i))) == null) {
					return null;
				}
			}
		} else {
			// A single function given directly, not in an array, fills slot 0 and counts as one.
			shading.functionCount = 1;
			if ((shading.functions[0] = Function.parse(func)) == null) {
				return null;
			}
		}
		Object extend = dict.getResolved("/Extend");
		if (extend instanceof PDFArray && ((PDFArray) extend).size() == 2) {
			// Only a Boolean true sets an extend flag; any other entry leaves it false.
			shading.extend0 = Boolean.TRUE.equals(((PDFArray) extend).get(0));
			shading.extend1 = Boolean.TRUE.equals(((PDFArray) extend).get(1));
		}
		return shading.initFromDict(dict) ? shading : null;
	}

	@Override
	public Object clone() {
		GfxAxialShading ret = new GfxAxialShading();
		copyFields(ret);
		ret.x0 = x0;
		ret.y0 = y0;
		ret.x1 = x1;
		ret.y1 = y1;
		ret.t0 = t0;
		ret.t1 = t1;
		// Each of the first functionCount functions is cloned; the remaining slots stay null.
		ret.functions = new Function[functions.length];
		for (int i = 0; i < functionCount; ++i) {
			ret.functions[i] = (Function) functions[i].clone();
		}
		ret.functionCount = functionCount;
		ret.extend0 = extend0;
		ret.extend1 = extend1;
		return ret;
	}

	float getX0() {
		return x0;
	}

	float getY0() {
		return y0;
	}

	float getX1() {
		return x1;
	}

	float getY1() {
		return y1;
	}

	float getT0() {
		return t0;
	}

	float getT1() {
		return t1;
	}

	boolean getExtend0() {
		return extend0;
	}

	boolean getExtend1() {
		return extend1;
	}

	/** The color at parameter t; with several functions, each gives one component. */
	GfxColor getColor(double t) {
		double[] in = {t};
		double[] out = new double[32];
		GfxColor color = new GfxColor();
		// One function returns every component in out; several functions each supply only their
		// first output, as component i. For example, three functions give components 0, 1 and 2
		// from out[0] of each.
		if (functionCount == 1) {
			functions[0].evaluate(in, out);
			for (int i = 0; i < 32; ++i) {
				color.components[i] = GfxColor.doubleToFixed(out[i]);
			}
		} else {
			for (int i = 0; i < functionCount; ++i) {
				functions[i].evaluate(in, out);
				color.components[i] = GfxColor.doubleToFixed(out[0]);
			}
		}
		return color;
	}
}
