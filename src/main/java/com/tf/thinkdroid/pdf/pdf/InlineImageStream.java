/*
 * Serves a window of a byte array as a PdfStream. pos is an absolute index into data, not an
 * offset from start, so getPosition, seek and subStream all use array positions, and every read
 * stops at start + length.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Bytes held in memory: the data of an inline image, a decoded object stream or a decrypted
 * stream. Positions count from the start of data.
 */
class InlineImageStream extends PdfBaseStream {
	private final byte[] data;
	private final int start;
	private final int length;
	private int pos;

	InlineImageStream(byte[] data, int start, int length, PDFDict dict) {
		super(dict);
		this.data = data;
		this.start = start;
		// Clamps the window to the array: 100 bytes of data with start 90 and length 50 give
		// length 10, and a start past the end gives 0.
		this.length = Math.max(0, Math.min(length, data.length - start));
		this.pos = start;
	}

	/** The bytes from the start to the end. */
	byte[] getData() {
		// Returns the array itself, not a copy, when the window covers all of it.
		if (start == 0 && length == data.length) {
			return data;
		}
		byte[] copy = new byte[length];
		System.arraycopy(data, start, copy, 0, length);
		return copy;
	}

	@Override
	int getStart() {
		return start;
	}

	@Override
	public int read(byte[] dest, int off, int size) {
		int n = Math.min(size, start + length - pos);
		if (n <= 0) {
			// A zero-size request at the end reports 0 rather than end of data.
			return size == 0 ? 0 : -1;
		}
		System.arraycopy(data, pos, dest, off, n);
		pos += n;
		return n;
	}

	@Override
	int readLine(char[] line) {
		if (pos >= start + length) {
			return -1;
		}
		int count = 0;
		while (pos < start + length) {
			int c = data[pos++] & 255;
			if (c == 10) {
				break;
			}
			if (c == 13) {
				if (pos < start + length && data[pos] == 10) {
					pos++;
				}
				break;
			}
			// Bytes past the capacity of line are consumed but dropped, so the count never exceeds
			// line.length.
			if (count < line.length) {
				line[count++] = (char) c;
			}
		}
		return count;
	}

	@Override
	PdfStream subStream(int subStart, boolean bounded, int subLength, PDFDict dict) {
		int end = start + length;
		// subStart is an array position; when unbounded, the new stream runs to this stream's end.
		return new InlineImageStream(data, subStart, bounded ? subLength : end - subStart, dict);
	}

	@Override
	void reset() {
		pos = start;
	}

	@Override
	void skip(int delta) {
		pos = Math.min(start + length, pos + delta);
	}

	@Override
	void seek(int p, int whence) {
		// A negative whence counts p back from the end.
		pos = whence < 0 ? Math.max(start, start + length - p) : Math.max(start, Math.min(start + length, p));
	}

	@Override
	int readByte() {
		return pos < start + length ? data[pos++] & 255 : -1;
	}

	@Override
	int peekByte() {
		return pos < start + length ? data[pos] & 255 : -1;
	}

	@Override
	int getPosition() {
		return pos;
	}

	@Override
	int getLength() {
		return length;
	}
}
