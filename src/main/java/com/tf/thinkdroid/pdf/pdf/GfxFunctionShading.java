/*
 * Function-based shading (type 1), where a color is computed by running functions on a point (x,
 * y) inside a rectangular domain. fromDict reads /Domain, /Matrix and /Function, builds the
 * shading, and then lets the base class read its shared entries through initFromDict. getColor
 * evaluates the functions at a point and converts each output into a fixed-point color component.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxFunctionShading extends GfxShading {

	private float[] matrix;
	private float domainX0, domainY0;
	private float domainX1, domainY1;
	private Function[] functions;
	private int functionCount;

	GfxFunctionShading() {

	}

	GfxFunctionShading(float x0, float y0, float x1, float y1, float[] mat, Function[] funcsA, int nFuncsA) {

		// shading type 1: function-based
		super(1);
		domainX0 = x0;
		domainY0 = y0;
		domainX1 = x1;
		domainY1 = y1;
		matrix = mat;
		functions = funcsA;
		functionCount = nFuncsA;

	}

	static GfxFunctionShading fromDict(PDFDict dict) {

		float x0, y0, x1, y1;
		float[] matrix;
		Function[] functions;
		int nFuncs;
		GfxFunctionShading result;
		int i;
		Object obj1, obj2;

		x0 = y0 = 0;
		x1 = y1 = 1;
		// The domain array is ordered x0 x1 y0 y1. Without a four-entry array it defaults to [0 1
		// 0 1], and any non-numeric entry falls back to 0 or 1 the same way.
		if ((obj1 = dict.getResolved("/Domain")) instanceof PDFArray && ((PDFArray) obj1).size() == 4) {
			x0 = ((obj2 = ((PDFArray) obj1).get(0)) instanceof Number) ? ((Number) obj2).floatValue() : 0;
			x1 = ((obj2 = ((PDFArray) obj1).get(1)) instanceof Number) ? ((Number) obj2).floatValue() : 1;
			y0 = ((obj2 = ((PDFArray) obj1).get(2)) instanceof Number) ? ((Number) obj2).floatValue() : 0;
			y1 = ((obj2 = ((PDFArray) obj1).get(3)) instanceof Number) ? ((Number) obj2).floatValue() : 1;
		}

		// Defaults to the identity [1 0 0 1 0 0]; it is replaced only by a six-entry array, with
		// non-numbers keeping the identity value.
		matrix = new float[6];
		matrix[0] = 1;
		matrix[1] = 0;
		matrix[2] = 0;
		matrix[3] = 1;
		matrix[4] = 0;
		matrix[5] = 0;
		if ((obj1 = dict.getResolved("/Matrix")) instanceof PDFArray && ((PDFArray) obj1).size() == 6) {
			for (i = 0; i < 6; ++i) {
				if ((obj2 = ((PDFArray) obj1).get(i)) instanceof Number) {
					matrix[i] = ((Number) obj2).floatValue();
				}
			}
		}

		// Fixed 32 slots. An array of more than 32 functions is rejected rather than resized.
		functions = new Function[32];
		if ((obj1 = dict.getResolved("/Function")) instanceof PDFArray) {
			nFuncs = ((PDFArray) obj1).size();
			if (nFuncs > 32) {
				ErrorLog.error(-1, "Invalid Function array in shading dictionary");
				return null;
			}
			for (i = 0; i < nFuncs; ++i) {
				// If any single function fails to parse, the whole shading is dropped and fromDict
				// returns null.
				if (!((functions[i] = Function.parse(((PDFArray) obj1).get(i))) != null)) {
					return null;
				}
			}
		} else {
			if (!((functions[0] = Function.parse(obj1)) != null)) {
				return null;
			}
			nFuncs = 1;
		}

		result = new GfxFunctionShading(x0, y0, x1, y1, matrix, functions, nFuncs);
		// The base class must accept the shared shading entries too, or fromDict returns null.
		if (!result.initFromDict(dict)) {
			result = null;
		}
		return result;
	}

	@Override
	public Object clone() {

		// Deep copy: the matrix and each non-null function are cloned, so the copy can be changed
		// without affecting this shading.
		GfxFunctionShading shading = new GfxFunctionShading();
		super.copyFields(shading);

		shading.domainX0 = domainX0;
		shading.domainY0 = domainY0;
		shading.domainX1 = domainX1;
		shading.domainY1 = domainY1;

		shading.matrix = matrix.clone();

		shading.functions = new Function[functions.length];
		for (int i = functions.length - 1; i >= 0; i--) {
			if (functions[i] != null)
				shading.functions[i] = (Function) functions[i].clone();
		}
		shading.functionCount = functionCount;

		return shading;
	}

	float getX0() {
		return domainX0;
	}

	float getY0() {
		return domainY0;
	}

	float getX1() {
		return domainX1;
	}

	float getY1() {
		return domainY1;
	}

	float[] getMatrix() {
		return matrix;
	}

	GfxColor getColor(double x, double y) {
		GfxColor color;
		double[] in;
		double[] out;
		int i;

		in = new double[2];
		out = new double[32];
		color = new GfxColor();

		for (i = 0; i < 32; ++i) {
			out[i] = 0;
		}
		in[0] = x;
		in[1] = y;
		// One function produces every component at once. Otherwise each function returns one value
		// in out[0], e.g. three functions for RGB fill components 0, 1 and 2.
		if (functionCount == 1) {
			functions[0].evaluate(in, out);
			for (i = 0; i < 32; ++i) {
				color.components[i] = GfxColor.doubleToFixed(out[i]);
			}
		} else {
			// one single-output function per color component
			for (i = 0; i < functionCount; ++i) {
				functions[i].evaluate(in, out);
				color.components[i] = GfxColor.doubleToFixed(out[0]);
			}
		}

		return color;
	}
}
