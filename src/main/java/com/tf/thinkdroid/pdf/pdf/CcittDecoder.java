package com.tf.thinkdroid.pdf.pdf;

/**
 * Reads a CCITT image scaled down to about the size it is shown at: each output pixel is the
 * share of dark pixels in a square of step by step pixels, from 0 (light) to 255 (dark); invert
 * is set when the image's /Decode array turns samples round.
 */
class CcittDecoder {
	private final CcittStream stream;
	private final int width;
	private final int height;
	private final int step;
	private final boolean invert;
	private final byte[] row;
	private int rowsLeft;

	CcittDecoder(CcittStream stream, int width, int height, int targetWidth, int targetHeight, boolean invert) {
		this.stream = stream;
		this.width = width;
		this.height = height;
		int s = targetWidth > 0 ? width / Math.max(1, targetWidth) : 1;
		this.step = Math.max(1, Math.min(8, s));
		this.invert = invert;
		this.row = new byte[(stream.columns + 7) / 8];
		this.rowsLeft = height;
	}

	int getWidth() {
		return (width + step - 1) / step;
	}

	int getHeight() {
		return (height + step - 1) / step;
	}

	/** Fills values with the next output row; true when there is no more data. */
	boolean readRow(int[] values, int offset) {
		int outWidth = getWidth();
		int[] sums = new int[outWidth];
		int n = 0;
		for (; n < step && rowsLeft > 0; ++n, --rowsLeft) {
			if (!stream.decodeRow(row)) {
				rowsLeft = 0;
				break;
			}
			for (int x = 0; x < width && x < stream.columns; ++x) {
				boolean black = (row[x >> 3] & (0x80 >> (x & 7))) != 0;
				// the sample is 0 for black unless /BlackIs1; sample 0 is dark unless the decode inverts
				if ((stream.blackIs1 ? !black : black) != invert) {
					sums[x / step]++;
				}
			}
		}
		if (n == 0) {
			return true;
		}
		int area = step * n;
		for (int x = 0; x < outWidth; ++x) {
			values[offset + x] = sums[x] * 255 / area;
		}
		return false;
	}
}
