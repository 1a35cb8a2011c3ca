package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.RenderListener;

/**
 * The JPXDecode filter. Stand-in: no JPEG 2000 decoder is available to this program (the
 * platform has none and a decoder would outgrow every caller), so the image has no rows and is
 * left out of the page; the rest of the page renders.
 */
class JpxStream extends FilterStream {
	int components;
	private int subsample = 1;

	JpxStream(PdfStream source) {
		super(source);
	}

	@Override
	int fillBuffer() {
		return -1;
	}

	@Override
	int read() {
		return -1;
	}

	/** Prepares decoding at 1/factor of the size; returns the factor used. */
	int decodeSubsampled(int factor, boolean indexed, RenderListener listener) {
		ErrorLog.error(-1, "JPEG 2000 images are not supported");
		subsample = Math.max(1, factor);
		return subsample;
	}

	int getSubsample() {
		return subsample;
	}

	/** Reads the next row of pixels; false when there is none. */
	boolean readRow(int[] pixels, RenderListener listener) {
		return false;
	}
}
