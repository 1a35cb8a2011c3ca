/*
 * Decodes one run at a time into a 128-byte buffer: fill reads a length byte and its run,
 * fillBuffer peeks at the next byte, and read returns it and advances pos.
 */
package com.tf.thinkdroid.pdf.pdf;

/** Run length decode: a length byte n copies n + 1 bytes, 257 - n repeats one byte, 128 ends. */
class RunLengthDecoder extends FilterStream {
	private final byte[] buf = new byte[128];
	private int pos;
	private int len;
	private boolean eof;

	RunLengthDecoder(PdfStream source) {
		super(source);
	}

	@Override
	void reset() {
		source.reset();
		pos = len = 0;
		eof = false;
	}

	private boolean fill() {
		if (eof) {
			return false;
		}
		int c = source.read();
		if (c < 0 || c == 128) {
			eof = true;
			return false;
		}
		if (c < 128) {
			len = 0;
			for (int i = 0; i <= c; ++i) {
				int b = source.read();
				if (b < 0) {
					break;
				}
				buf[len++] = (byte) b;
			}
		} else {
			int b = source.read();
			// Example: length byte 254 gives 257 - 254 = 3 copies of the following byte; 129 gives
			// 128, the buffer's full size.
			len = 257 - c;
			java.util.Arrays.fill(buf, 0, len, (byte) b);
		}
		pos = 0;
		return len > 0;
	}

	@Override
	int fillBuffer() {
		if (pos >= len && !fill()) {
			return -1;
		}
		return buf[pos] & 255;
	}

	@Override
	int read() {
		int c = fillBuffer();
		if (c >= 0) {
			pos++;
		}
		return c;
	}
}
