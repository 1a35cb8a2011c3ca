package com.tf.thinkdroid.pdf.pdf;

/**
 * The color map of an image: how its samples of bits bits map to colors of its color space.
 * lookup[component][sample] holds the decoded component in 16.16 fixed point, following the
 * /Decode array (decodeMin to decodeMax; low end and range in decodeLow and decodeRange).
 * Documents keep these by hashKey, so images that share the parameters share the map.
 */
class CachedPage {
	private final int bits;
	private final GfxColorSpace colorSpace;
	private final int numComps;
	double[] decodeLow;
	double[] decodeRange;
	double[] decodeMin;
	double[] decodeMax;
	int[][] lookup;

	CachedPage(int bits, Object decode, GfxColorSpace colorSpace) throws PDFException {
		if (bits < 1 || bits > 16 || colorSpace == null) {
			throw new PDFException("Bad image color map");
		}
		this.bits = bits;
		this.colorSpace = colorSpace;
		numComps = colorSpace.getNumComponents();
		int maxPixel = (1 << Math.min(bits, 8)) - 1;
		decodeLow = new double[numComps];
		decodeRange = new double[numComps];
		if (decode instanceof PDFArray && ((PDFArray) decode).size() >= 2 * numComps) {
			PDFArray a = (PDFArray) decode;
			for (int i = 0; i < numComps; ++i) {
				Object lo = a.get(2 * i);
				Object hi = a.get(2 * i + 1);
				if (!(lo instanceof Number) || !(hi instanceof Number)) {
					throw new PDFException("Bad image decode array");
				}
				decodeLow[i] = ((Number) lo).doubleValue();
				decodeRange[i] = ((Number) hi).doubleValue() - decodeLow[i];
			}
		} else if (decode != null && !(decode instanceof PDFArray)) {
			throw new PDFException("Bad image decode array");
		} else if (colorSpace instanceof GfxIndexedColorSpace) {
			decodeLow[0] = 0;
			decodeRange[0] = maxPixel;
		} else {
			double[] min = colorSpace.getDefaultMin(maxPixel);
			double[] max = colorSpace.getDefaultMax(maxPixel);
			for (int i = 0; i < numComps; ++i) {
				decodeLow[i] = min[i];
				decodeRange[i] = max[i] - min[i];
			}
		}
		decodeMin = new double[numComps];
		decodeMax = new double[numComps];
		lookup = new int[numComps][maxPixel + 1];
		for (int i = 0; i < numComps; ++i) {
			decodeMin[i] = decodeLow[i];
			decodeMax[i] = decodeLow[i] + decodeRange[i];
			for (int k = 0; k <= maxPixel; ++k) {
				lookup[i][k] = GfxColor.doubleToFixed(decodeLow[i] + k * decodeRange[i] / maxPixel);
			}
		}
	}

	static int hashKey(int bits, Object decode, GfxColorSpace colorSpace) {
		int h = bits * 31 + System.identityHashCode(colorSpace);
		if (decode instanceof PDFArray) {
			PDFArray a = (PDFArray) decode;
			for (int i = 0; i < a.size(); ++i) {
				Object v = a.get(i);
				h = h * 31 + (v instanceof Number ? Float.floatToIntBits(((Number) v).floatValue()) : 0);
			}
		}
		return h;
	}

	int getNumComps() {
		return numComps;
	}

	int getNumComponents() {
		return numComps;
	}

	int getBits() {
		return bits;
	}

	int getBitsPerComponent() {
		return bits;
	}

	GfxColorSpace getColorSpace() {
		return colorSpace;
	}

	int[][] getLookupTable() {
		return lookup;
	}

	/** The color of one pixel whose samples are in x (eight bits each). */
	RgbColor toRgb(byte[] x) {
		GfxColor color = new GfxColor();
		int max = lookup[0].length - 1;
		for (int i = 0; i < numComps; ++i) {
			color.components[i] = lookup[i][Math.min(max, x[i] & 255)];
		}
		return colorSpace.toRgb(color);
	}
}
