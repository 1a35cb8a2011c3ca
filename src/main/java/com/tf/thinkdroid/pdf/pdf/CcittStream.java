/*
 * Decodes CCITT fax data into rows of pixels. decodeChanges reads one coded row into a list of
 * positions where the color changes; two-dimensional rows are coded against the previous row's
 * list, kept in ref. decodeRow paints those positions into a packed row with 1 for black.
 * fillBuffer and read then serve that row byte by byte, with the bits flipped unless /BlackIs1.
 * reset must run before the first row, since it sets up the all-white reference row and the change
 * buffer.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The CCITTFaxDecode filter: Group 3 one- and two-dimensional (K >= 0) and Group 4 (K < 0)
 * coding. read returns the rows packed eight pixels to a byte, with 0 for black unless
 * /BlackIs1 is true.
 */
class CcittStream extends FilterStream {
	// codes as "bits:run" with the run lengths of white, then black, then both colors
	private static final String WHITE = "00110101:0 000111:1 0111:2 1000:3 1011:4 1100:5 1110:6 1111:7 10011:8 10100:9 00111:10 01000:11 "
			+ "001000:12 000011:13 110100:14 110101:15 101010:16 101011:17 0100111:18 0001100:19 0001000:20 0010111:21 0000011:22 "
			+ "0000100:23 0101000:24 0101011:25 0010011:26 0100100:27 0011000:28 00000010:29 00000011:30 00011010:31 00011011:32 "
			+ "00010010:33 00010011:34 00010100:35 00010101:36 00010110:37 00010111:38 00101000:39 00101001:40 00101010:41 "
			+ "00101011:42 00101100:43 00101101:44 00000100:45 00000101:46 00001010:47 00001011:48 01010010:49 01010011:50 "
			+ "01010100:51 01010101:52 00100100:53 00100101:54 01011000:55 01011001:56 01011010:57 01011011:58 01001010:59 "
			+ "01001011:60 00110010:61 00110011:62 00110100:63 11011:64 10010:128 010111:192 0110111:256 00110110:320 "
			+ "00110111:384 01100100:448 01100101:512 01101000:576 01100111:640 011001100:704 011001101:768 011010010:832 "
			+ "011010011:896 011010100:960 011010101:1024 011010110:1088 011010111:1152 011011000:1216 011011001:1280 "
			+ "011011010:1344 011011011:1408 010011000:1472 010011001:1536 010011010:1600 011000:1664 010011011:1728";
	private static final String BLACK = "0000110111:0 010:1 11:2 10:3 011:4 0011:5 0010:6 00011:7 000101:8 000100:9 0000100:10 "
			+ "0000101:11 0000111:12 00000100:13 00000111:14 000011000:15 0000010111:16 0000011000:17 0000001000:18 "
			+ "00001100111:19 00001101000:20 00001101100:21 00000110111:22 00000101000:23 00000010111:24 00000011000:25 "
			+ "000011001010:26 000011001011:27 000011001100:28 000011001101:29 000001101000:30 000001101001:31 "
			+ "000001101010:32 000001101011:33 000011010010:34 000011010011:35 000011010100:36 000011010101:37 "
			+ "000011010110:38 000011010111:39 000001101100:40 000001101101:41 000011011010:42 000011011011:43 "
			+ "000001010100:44 000001010101:45 000001010110:46 000001010111:47 000001100100:48 000001100101:49 "
			+ "000001010010:50 000001010011:51 000000100100:52 000000110111:53 000000111000:54 000000100111:55 "
			+ "000000101000:56 000001011000:57 000001011001:58 000000101011:59 000000101100:60 000001011010:61 "
			+ "000001100110:62 000001100111:63 0000001111:64 000011001000:128 000011001001:192 000001011011:256 "
			+ "000000110011:320 000000110100:384 000000110101:448 0000001101100:512 0000001101101:576 0000001001010:640 "
			+ "0000001001011:704 0000001001100:768 0000001001101:832 0000001110010:896 0000001110011:960 0000001110100:1024 "
			+ "0000001110101:1088 0000001110110:1152 0000001110111:1216 0000001010010:1280 0000001010011:1344 "
			+ "0000001010100:1408 0000001010101:1472 0000001011010:1536 0000001011011:1600 0000001100100:1664 "
			+ "0000001100101:1728";
	/**
	 * Make-up codes that both colors use; build appends them to each color's table.
	 */
	private static final String BOTH = "00000001000:1792 00000001100:1856 00000001101:1920 000000010010:1984 000000010011:2048 "
			+ "000000010100:2112 000000010101:2176 000000010110:2240 000000010111:2304 000000011100:2368 000000011101:2432 "
			+ "000000011110:2496 000000011111:2560";
	/** Codes by length and value: table[0] white, table[1] black; -1 where none. */
	private static final int[][][] TABLES = {build(WHITE + " " + BOTH), build(BLACK + " " + BOTH)};

	/**
	 * Entries are "bits:run"; the bit string, read in base 2, is the index within the array for
	 * its length. For example, an entry "0111:2" sets t[4][7] to 2. Arrays for lengths 0 to 13
	 * hold codes up to 13 bits long.
	 */
	private static int[][] build(String codes) {
		int[][] t = new int[14][];
		for (int len = 0; len < 14; ++len) {
			t[len] = new int[1 << len];
			java.util.Arrays.fill(t[len], -1);
		}
		String[] entries = codes.split(" ");
		for (int i = 0; i < entries.length; ++i) {
			int colon = entries[i].indexOf(':');
			String bits = entries[i].substring(0, colon);
			t[bits.length()][Integer.parseInt(bits, 2)] = Integer.parseInt(entries[i].substring(colon + 1));
		}
		return t;
	}

	/**
	 * /K: negative is two-dimensional only, zero is one-dimensional only, and positive lets a tag
	 * bit choose for each row.
	 */
	final int k;
	final boolean byteAlign;
	final int columns;
	final int rows;
	final boolean blackIs1;
	/**
	 * Bits taken from the source; the low bitCount bits of bitBuf are the unread ones.
	 */
	private int bitBuf;
	private int bitCount;
	private boolean eof;
	/**
	 * Change positions of the previous row, ending with columns entries, so b1 and b2 lookups past
	 * the last change read columns.
	 */
	private int[] ref;
	private int[] cur;
	/**
	 * Packed row that fillBuffer serves; rowPos is the next byte and rowLen the bytes ready.
	 */
	private final byte[] row;
	private int rowPos;
	private int rowLen;
	private int rowsRead;

	CcittStream(PdfStream source, PDFDict params) {
		super(source);
		k = intParam(params, "/K", 0);
		byteAlign = Boolean.TRUE.equals(params != null ? params.getResolved("/EncodedByteAlign") : null);
		columns = Math.max(1, intParam(params, "/Columns", 1728));
		// Zero means no row limit, since decodeChanges checks the limit only when rows > 0.
		rows = intParam(params, "/Rows", 0);
		blackIs1 = Boolean.TRUE.equals(params != null ? params.getResolved("/BlackIs1") : null);
		row = new byte[(columns + 7) / 8];
	}

	private static int intParam(PDFDict dict, String key, int def) {
		Object v = dict != null ? dict.getResolved(key) : null;
		return v instanceof Integer ? ((Integer) v).intValue() : def;
	}

	@Override
	void reset() {
		source.reset();
		bitBuf = bitCount = 0;
		eof = false;
		// The first row is coded against an all-white row: its only changes are at the right edge.
		ref = new int[] {columns, columns};
		cur = new int[columns + 2];
		rowPos = rowLen = 0;
		rowsRead = 0;
	}

	/**
	 * Loads whole bytes until n bits are unread and returns them without consuming. Past the end
	 * of the data, zero bytes are shifted in, and the loop stops once 32 bits are buffered so it
	 * cannot spin.
	 */
	private int peekBits(int n) {
		while (bitCount < n) {
			int c = source.read();
			bitBuf = (bitBuf << 8) | (c < 0 ? 0 : c);
			bitCount += 8;
			if (c < 0 && bitCount >= 32) {
				break;
			}
		}
		return (bitBuf >>> (bitCount - n)) & ((1 << n) - 1);
	}

	/**
	 * Only consumes bits; callers peek first, so the bits are already loaded.
	 */
	private void skipBits(int n) {
		bitCount -= n;
	}

	private int readBit() {
		int b = peekBits(1);
		skipBits(1);
		return b;
	}

	/** Reads one run of the color (0 white, 1 black) with its make-up codes; -1 on a bad code. */
	private int readRun(int color) {
		int total = 0;
		while (true) {
			int run = -1;
			// Lengths are tried shortest first. The codes are prefix-free, so the first hit is the
			// code.
			for (int len = 2; len < 14 && run < 0; ++len) {
				int v = TABLES[color][len][peekBits(len)];
				if (v >= 0) {
					skipBits(len);
					run = v;
				}
			}
			if (run < 0) {
				return -1;
			}
			total += run;
			// Runs of 64 and more are make-up codes, and a further code follows. For example,
			// make-up 64 plus terminating 5 gives 69.
			if (run < 64) {
				return total;
			}
		}
	}

	/** Skips an end-of-line code (eleven zeros and a one) if one comes next. */
	private void skipEol() {
		if (peekBits(12) == 1) {
			skipBits(12);
		}
	}

	/**
	 * Decodes the next row into changes: the positions where the color changes, from white at
	 * the left edge, ending with columns. False at the end of the data.
	 */
	private boolean decodeChanges() {
		if (eof || (rows > 0 && rowsRead >= rows)) {
			return false;
		}
		if (byteAlign && k >= 0) {
			// The unread bits of the partly read byte are bitCount % 8; dropping them aligns to
			// the next byte.
			bitCount -= bitCount % 8;
		}
		boolean twoD = k < 0;
		if (k >= 0) {
			skipEol();
			if (k > 0) {
				// The tag bit after the end of line is 1 for a one-dimensional row and 0 for a
				// two-dimensional one.
				twoD = readBit() == 0;
			}
		}
		int n = 0;
		// a0 starts before the first pixel, so a change at column 0 is still found.
		int a0 = -1;
		int color = 0;
		if (twoD) {
			int refIndex = 0;
			while (a0 < columns) {
				// b1: the first change on the reference line right of a0 with the opposite color
				while (refIndex < ref.length && ref[refIndex] <= a0 && ref[refIndex] < columns) {
					refIndex++;
				}
				// The row starts white, so even indices turn it black and odd ones turn it white.
				// b1 must sit at an index whose parity equals the current color.
				if (refIndex < ref.length && (refIndex & 1) != color) {
					refIndex++;
				}
				int b1 = refIndex < ref.length ? ref[refIndex] : columns;
				int b2 = refIndex + 1 < ref.length ? ref[refIndex + 1] : columns;
				if (peekBits(1) == 1) {
					skipBits(1);
					a0 = b1;
					cur[n++] = a0;
					color ^= 1;
				} else if (peekBits(3) == 1) {
					skipBits(3);
					int start = Math.max(a0, 0);
					int r1 = readRun(color);
					int r2 = readRun(color ^ 1);
					if (r1 < 0 || r2 < 0) {
						eof = true;
						return false;
					}
					cur[n++] = Math.min(columns, start + r1);
					cur[n++] = a0 = Math.min(columns, start + r1 + r2);
				} else if (peekBits(4) == 1) {
					skipBits(4);
					a0 = b2;
				} else {
					int d;
					if (peekBits(3) == 3) {
						skipBits(3);
						d = 1;
					} else if (peekBits(3) == 2) {
						skipBits(3);
						d = -1;
					} else if (peekBits(6) == 3) {
						skipBits(6);
						d = 2;
					} else if (peekBits(6) == 2) {
						skipBits(6);
						d = -2;
					} else if (peekBits(7) == 3) {
						skipBits(7);
						d = 3;
					} else if (peekBits(7) == 2) {
						skipBits(7);
						d = -3;
					} else {
						// Any other code ends the data; a row that already has changes is still
						// kept.
						eof = true;
						return n > 0;
					}
					// Vertical modes put a1 up to three pixels left or right of b1. For example,
					// b1 = 10 with d = -2 gives a0 = 8, clamped to 0..columns.
					a0 = Math.max(0, Math.min(columns, b1 + d));
					cur[n++] = a0;
					color ^= 1;
				}
				// Stops early to leave room in cur for the closing columns entry.
				if (n >= cur.length - 2) {
					break;
				}
			}
		} else {
			int pos = 0;
			while (pos < columns) {
				int r = readRun(color);
				if (r < 0) {
					eof = true;
					return false;
				}
				pos = Math.min(columns, pos + r);
				cur[n++] = pos;
				color ^= 1;
				if (n >= cur.length - 2) {
					break;
				}
			}
		}
		// Every change list ends at columns, so decodeRow paints up to the right edge.
		if (n == 0 || cur[n - 1] != columns) {
			cur[n++] = columns;
		}
		ref = new int[n + 1];
		System.arraycopy(cur, 0, ref, 0, n);
		ref[n] = columns;
		rowsRead++;
		return true;
	}

	/** Decodes the next row with 1 for black into out; false at the end of the data. */
	boolean decodeRow(byte[] out) {
		if (!decodeChanges()) {
			return false;
		}
		java.util.Arrays.fill(out, 0, row.length, (byte) 0);
		int start = 0;
		// The span ending at ref[i] is black for odd i. Taking the max for start keeps spans from
		// running backwards when a vertical code moves left.
		for (int i = 0; i < ref.length - 1; ++i) {
			int end = Math.min(ref[i], columns);
			if ((i & 1) == 1) {
				for (int x = start; x < end; ++x) {
					out[x >> 3] |= (byte) (0x80 >> (x & 7));
				}
			}
			start = Math.max(start, end);
		}
		return true;
	}

	@Override
	int fillBuffer() {
		// A new row is decoded only when the current one is used up. fillBuffer does not consume;
		// read advances rowPos.
		if (rowPos >= rowLen) {
			if (!decodeRow(row)) {
				return -1;
			}
			// decodeRow marks black as 1, so without /BlackIs1 the bits are flipped to make 0
			// black.
			if (!blackIs1) {
				for (int i = 0; i < row.length; ++i) {
					row[i] = (byte) ~row[i];
				}
			}
			rowPos = 0;
			rowLen = row.length;
		}
		return row[rowPos] & 255;
	}

	@Override
	int read() {
		int c = fillBuffer();
		if (c >= 0) {
			rowPos++;
		}
		return c;
	}
}
