package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The DCT filter. The encoded image is read whole from the source and decoded by the platform's
 * JPEG decoder (which also converts CMYK and YCCK); read and readSample then return the samples
 * row by row, one per component of the image (gray, or red, green and blue), and readRow returns
 * rows of pixels. colorXform is the /ColorTransform parameter (-1 when not given); the platform
 * decoder applies the transform that the image's markers ask for.
 */
class SampleStream extends FilterStream {
	private final int colorXform;
	private int[] pixels;
	private int width;
	private int height;
	private int components;
	private int sampleIndex;
	private int rowIndex;

	SampleStream(PdfStream source, int colorXform) {
		super(source);
		this.colorXform = colorXform;
	}

	private boolean decode() {
		if (pixels != null) {
			return true;
		}
		if (width < 0) {
			return false;
		}
		byte[] data = source.readFully();
		components = jpegComponents(data);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			ErrorLog.error(-1, "Bad DCT data");
			width = -1;
			return false;
		}
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		if (components != 1) {
			components = 3;
		}
		return true;
	}

	/** Number of components in the frame header, or 3 when none is found. */
	private static int jpegComponents(byte[] d) {
		int i = 2;
		while (i + 9 < d.length) {
			if ((d[i] & 255) != 0xff) {
				++i;
				continue;
			}
			int marker = d[i + 1] & 255;
			if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
				return d[i + 9] & 255;
			}
			if (marker == 0xd8 || marker == 0x01 || (marker >= 0xd0 && marker <= 0xd7) || marker == 0xff) {
				i += marker == 0xff ? 1 : 2;
				continue;
			}
			i += 2 + (((d[i + 2] & 255) << 8) | (d[i + 3] & 255));
		}
		return 3;
	}

	@Override
	void reset() {
		sampleIndex = 0;
		rowIndex = 0;
	}

	@Override
	void close() {
	}

	int readSample() {
		if (!decode() || sampleIndex >= pixels.length * components) {
			return -1;
		}
		int p = pixels[sampleIndex / components];
		int c = components == 1 ? 2 : sampleIndex % components;
		++sampleIndex;
		return (p >> (16 - 8 * c)) & 255;
	}

	@Override
	int read() {
		return readSample();
	}

	@Override
	int fillBuffer() {
		int save = sampleIndex;
		int c = readSample();
		sampleIndex = save;
		return c;
	}

	/**
	 * Fills out with the next row of opaque pixels, taking every step-th pixel of every step-th
	 * row; invert turns each component to its complement.
	 */
	boolean readRow(int[] out, boolean invert, int step) {
		if (!decode() || rowIndex >= height) {
			return false;
		}
		int outWidth = width / step;
		int base = rowIndex * width;
		for (int x = 0; x < outWidth && x < out.length; ++x) {
			int p = pixels[base + x * step];
			out[x] = invert ? (~p & 0xffffff) | 0xff000000 : p | 0xff000000;
		}
		rowIndex += step;
		return true;
	}
}
