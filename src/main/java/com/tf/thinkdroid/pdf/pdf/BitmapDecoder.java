package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.RenderListener;

/**
 * The JBIG2Decode filter. Stand-in: this program has no JBIG2 decoder (a whole engine of its
 * own), so the image yields no data and is left out of the page; the rest of the page renders.
 */
class BitmapDecoder extends FilterStream {
	/** The combination operator used when decoded bitmaps are drawn; 0 is OR. */
	int drawMode;

	BitmapDecoder(PdfStream source) {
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

	void prepare(RenderListener listener) {
		ErrorLog.error(-1, "JBIG2 images are not supported");
	}

	/** Decodes the page scaled down by step into buf; -1 when there is no data. */
	int readScaled(byte[] buf, int offset, int width, int height, int step, RenderListener listener, int progressStart,
			int progressEnd) {
		return -1;
	}

	/** Expands encoded row data into bits; returns the number of encoded values used. */
	int decodeRow(short[] codes, int start, int width, byte[] bits, int offset, int length) {
		return 0;
	}
}
