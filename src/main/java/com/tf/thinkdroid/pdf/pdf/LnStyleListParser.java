/*
 * Decodes LZW data in three steps. getCode pulls codes MSB first from source at the current width,
 * processNextCode expands each code into seq while growing the string table, and readDecoded hands
 * out seq one byte at a time. With a predictor above 1, read and fillBuffer route those bytes
 * through params via rawReader. nextCode, nextBits and first are set only by clearTable, which is
 * called by reset and by a clear-table code.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.function.IntSupplier;

/**
 * The LZW filter. predictor, columns and bitsPerComponent come from /DecodeParms. read returns
 * the decoded bytes with the predictor undone; the bulk read returns them as stored, so that
 * image readers undo the TIFF predictor themselves.
 */
class LnStyleListParser extends FilterStream {
	int predictor;
	int columns;
	int bitsPerComponent;
	private final int early;
	private final PngPredictorStream.Params params;
	private final IntSupplier rawReader = this::readDecoded;

	private int inputBuf;
	private int inputBits;
	private int nextCode;
	private int nextBits;
	private int prevCode;
	private boolean first;
	private boolean eof;
	private final int[] prefix = new int[4097];
	private final byte[] suffix = new byte[4097];
	private final int[] length = new int[4097];
	private final byte[] seq = new byte[4098];
	private int seqLength;
	private int seqIndex;

	LnStyleListParser(PdfStream source, PDFDict decodeParms) {
		super(source);
		PngPredictorStream.Params p = PngPredictorStream.Params.parse(decodeParms);
		predictor = p.predictor;
		columns = p.columns;
		bitsPerComponent = p.bits;
		early = p.early;
		params = p.predictor > 1 ? p : null;
		// Codes 0 to 255 stand for single bytes; 256 clears the table, 257 ends the data, and new
		// strings start at 258.
		for (int i = 0; i < 256; ++i) {
			suffix[i] = (byte) i;
			length[i] = 1;
			prefix[i] = -1;
		}
	}

	@Override
	void reset() {
		source.reset();
		inputBuf = inputBits = 0;
		eof = false;
		seqIndex = seqLength = 0;
		clearTable();
		if (params != null) {
			params.reset();
		}
	}

	private void clearTable() {
		nextCode = 258;
		nextBits = 9;
		first = true;
	}

	private int getCode() {
		while (inputBits < nextBits) {
			int c = source.read();
			if (c < 0) {
				return -1;
			}
			inputBuf = (inputBuf << 8) | c;
			inputBits += 8;
		}
		// Bits above the code stay in inputBuf and are masked off on later reads. A partial code
		// at end of input gives -1.
		int code = (inputBuf >> (inputBits - nextBits)) & ((1 << nextBits) - 1);
		inputBits -= nextBits;
		return code;
	}

	private boolean processNextCode() {
		if (eof) {
			return false;
		}
		while (true) {
			int code = getCode();
			if (code < 0 || code == 257) {
				eof = true;
				return false;
			}
			if (code == 256) {
				clearTable();
				continue;
			}
			if (nextCode >= 4097) {
				ErrorLog.error(-1, "Bad LZW stream - expected clear-table code");
				clearTable();
			}
			int c;
			boolean kwkwk = false;
			if (code < nextCode) {
				c = code;
			} else if (code == nextCode && !first) {
				c = prevCode;
				kwkwk = true;
			} else {
				ErrorLog.error(-1, "Bad LZW code");
				eof = true;
				return false;
			}
			// expand the code into seq, last byte first
			int len = length[c];
			// Walks the prefix chain backward; the known length places each byte without any
			// reversing.
			for (int i = len - 1; i >= 0; --i) {
				seq[i] = suffix[c];
				c = prefix[c];
			}
			if (kwkwk) {
				// A code one past the table stands for the previous string plus its own first
				// byte.
				seq[len++] = seq[0];
			}
			seqLength = len;
			seqIndex = 0;
			if (!first) {
				// Each code after the first one since a clear adds the previous string extended by
				// the first byte of this one.
				prefix[nextCode] = prevCode;
				suffix[nextCode] = seq[0];
				length[nextCode] = length[prevCode] + 1;
				++nextCode;
				// The width grows when nextCode + early reaches the limit: with early 1, nextCode
				// 511 already switches to 10 bits.
				if (nextCode + early >= 512 && nextBits == 9) {
					nextBits = 10;
				} else if (nextCode + early >= 1024 && nextBits == 10) {
					nextBits = 11;
				} else if (nextCode + early >= 2048 && nextBits == 11) {
					nextBits = 12;
				}
			}
			prevCode = code;
			first = false;
			return true;
		}
	}

	private int readDecoded() {
		if (seqIndex >= seqLength && !processNextCode()) {
			return -1;
		}
		return seq[seqIndex++] & 255;
	}

	@Override
	int read() {
		return params == null ? readDecoded() : params.read(rawReader);
	}

	@Override
	int fillBuffer() {
		if (params != null) {
			return params.peek(rawReader);
		}
		if (seqIndex >= seqLength && !processNextCode()) {
			return -1;
		}
		// Peeks without advancing seqIndex.
		return seq[seqIndex] & 255;
	}

	@Override
	public int read(byte[] buf, int off, int len) {
		int n = 0;
		int c;
		while (n < len && (c = readDecoded()) >= 0) {
			buf[off + n++] = (byte) c;
		}
		return n == 0 && len > 0 ? -1 : n;
	}
}
