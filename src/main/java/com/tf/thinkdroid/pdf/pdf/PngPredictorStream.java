/*
 * Inflates the Flate-encoded bytes of a source stream in 4096-byte chunks and, when the decode
 * parameters name a predictor above 1, undoes that predictor row by row. fill refills the out
 * buffer from the Inflater, reading source bytes whenever the inflater needs input and checking
 * the first chunk for a zlib header. readInflated serves single bytes from that buffer and is what
 * Params pulls raw bytes through. reset rewinds the source and starts a fresh inflater and
 * predictor state; fill calls it first when there is no inflater yet, which is also the case after
 * close.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.function.IntSupplier;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The Flate filter. read returns the inflated bytes with the predictor of params undone; the bulk
 * read returns the inflated rows as stored, predictor bytes included, for readers that undo the
 * predictor themselves with params.getPrevLine().
 */
class PngPredictorStream extends FilterStream {
	/** The /DecodeParms of the filter; null without a predictor. */
	Params params;
	private Inflater inflater;
	private final byte[] in = new byte[4096];
	private final byte[] out = new byte[4096];
	private int outPos;
	private int outLen;
	private boolean eof;
	private boolean headerChecked;
	private boolean rawDeflate;
	/**
	 * Gives Params its bytes straight from the inflated buffer, before any predictor is undone.
	 */
	private final IntSupplier rawReader = this::readInflated;

	PngPredictorStream(PdfStream source, PDFDict decodeParms) {
		super(source);
		Params p = Params.parse(decodeParms);
		// A predictor of 1 or less, or parameters that parse rejects, leave params null, so bytes
		// pass through unchanged.
		params = p != null && p.predictor > 1 ? p : null;
	}

	@Override
	void reset() {
		source.reset();
		if (inflater != null) {
			inflater.end();
		}
		// A stream found earlier to lack the zlib header restarts as raw deflate as well.
		inflater = new Inflater(rawDeflate);
		outPos = outLen = 0;
		eof = false;
		if (params != null) {
			params.reset();
		}
	}

	@Override
	void close() {
		if (inflater != null) {
			inflater.end();
			inflater = null;
		}
		source.close();
	}

	private boolean fill() {
		if (inflater == null) {
			reset();
		}
		while (!eof) {
			try {
				int n = inflater.inflate(out, 0, out.length);
				if (n > 0) {
					outPos = 0;
					outLen = n;
					return true;
				}
				// A stream that asks for a preset dictionary is ended, since none is supplied.
				if (inflater.finished() || inflater.needsDictionary()) {
					eof = true;
					break;
				}
				if (inflater.needsInput()) {
					int len = 0;
					int c;
					// Reads up to one buffer of source bytes, one byte at a time.
					while (len < in.length && (c = source.read()) >= 0) {
						in[len++] = (byte) c;
					}
					if (len == 0) {
						eof = true;
						break;
					}
					if (!headerChecked) {
						// Only the first chunk is checked. A zlib header has method 8 in the low
						// nibble, and its first two bytes, read big-endian, divide by 31: 78 9C
						// gives 30876 = 31 * 996. A first chunk of one byte is left to the
						// inflater.
						headerChecked = true;
						// a stream without the zlib header is inflated as raw deflate data
						if (len >= 2 && ((in[0] & 0x0f) != 8 || (((in[0] & 255) << 8) | (in[1] & 255)) % 31 != 0)) {
							rawDeflate = true;
							inflater.end();
							inflater = new Inflater(true);
						}
					}
					inflater.setInput(in, 0, len);
				}
			} catch (DataFormatException e) {
				// Corrupt data ends the stream; bytes inflated before the error have already been
				// served.
				ErrorLog.error(-1, "Bad Flate data: " + e.getMessage());
				eof = true;
			}
		}
		return false;
	}

	private int readInflated() {
		if (outPos >= outLen && !fill()) {
			return -1;
		}
		return out[outPos++] & 255;
	}

	@Override
	int read() {
		return params == null ? readInflated() : params.read(rawReader);
	}

	/**
	 * Peeks without consuming: with a predictor this is the next decoded byte, otherwise the next
	 * inflated byte.
	 */
	@Override
	int fillBuffer() {
		if (params != null) {
			return params.peek(rawReader);
		}
		if (outPos >= outLen && !fill()) {
			return -1;
		}
		return out[outPos] & 255;
	}

	/**
	 * Copies whole runs of the out buffer; it returns -1 only when len is positive and nothing was
	 * copied, and a short count means the data ended.
	 */
	@Override
	public int read(byte[] buf, int off, int len) {
		int n = 0;
		while (n < len) {
			if (outPos >= outLen && !fill()) {
				break;
			}
			int k = Math.min(len - n, outLen - outPos);
			System.arraycopy(out, outPos, buf, off + n, k);
			outPos += k;
			n += k;
		}
		return n == 0 && len > 0 ? -1 : n;
	}

	/**
	 * Predictor parameters and the state that undoes the predictor row by row: 2 is the TIFF
	 * predictor, 10 and up the PNG predictors, where each row starts with its filter type.
	 */
	static class Params {
		int predictor;
		int colors;
		int bits;
		int columns;
		int early;
		private int rowBytes;
		private int pixBytes;
		/**
		 * The previous decoded row as ints, all zero before the first row, with 8 spare entries
		 * past rowBytes.
		 */
		private int[] prevLine;
		private byte[] row;
		private int rowPos;
		private int rowLen;

		static Params parse(PDFDict dict) {
			Params p = new Params();
			p.predictor = intParam(dict, "/Predictor", 1);
			p.colors = intParam(dict, "/Colors", 1);
			p.bits = intParam(dict, "/BitsPerComponent", 8);
			p.columns = intParam(dict, "/Columns", 1);
			p.early = intParam(dict, "/EarlyChange", 1);
			// Out-of-range values fall back to no predictor, one colour, one column and 8 bits,
			// which the constructor then drops.
			if (p.colors < 1 || p.colors > 32 || p.columns < 1 || p.columns > 0x1000000
					|| (p.bits != 1 && p.bits != 2 && p.bits != 4 && p.bits != 8 && p.bits != 16)) {
				ErrorLog.error(-1, "Bad predictor parameters");
				p.predictor = 1;
				p.colors = p.columns = 1;
				p.bits = 8;
			}
			// Bytes per row, rounded up: 10 columns of one 1-bit colour give 2 bytes, and 5
			// columns of three 8-bit colours give 15.
			p.rowBytes = (p.columns * p.colors * p.bits + 7) / 8;
			// Bytes per pixel, at least 1, so pixels smaller than a byte use the previous byte as
			// their left neighbour.
			p.pixBytes = Math.max(1, (p.colors * p.bits + 7) / 8);
			p.prevLine = new int[p.rowBytes + 8];
			p.row = new byte[p.rowBytes];
			return p;
		}

		private static int intParam(PDFDict dict, String key, int def) {
			Object v = dict != null ? dict.getResolved(key) : null;
			return v instanceof Number ? ((Number) v).intValue() : def;
		}

		int getPredictor() {
			return predictor;
		}

		int getColors() {
			return colors;
		}

		int[] getPrevLine() {
			return prevLine;
		}

		void reset() {
			java.util.Arrays.fill(prevLine, 0);
			rowPos = rowLen = 0;
		}

		int read(IntSupplier raw) {
			if (rowPos >= rowLen && !nextRow(raw)) {
				return -1;
			}
			return row[rowPos++] & 255;
		}

		int peek(IntSupplier raw) {
			if (rowPos >= rowLen && !nextRow(raw)) {
				return -1;
			}
			return row[rowPos] & 255;
		}

		private boolean nextRow(IntSupplier raw) {
			int type = predictor;
			if (predictor >= 10) {
				// For PNG predictors each row starts with its own filter type, 0 to 4, which is
				// mapped to 10 to 14; a /Predictor of 10 or more only says that these bytes are
				// present.
				type = raw.getAsInt();
				if (type < 0) {
					return false;
				}
				type += 10;
			}
			int n = 0;
			for (; n < rowBytes; ++n) {
				int c = raw.getAsInt();
				if (c < 0) {
					break;
				}
				// left comes from this row's bytes already decoded, while up and upLeft come from
				// the previous row; outside the row they are 0.
				int left = n >= pixBytes ? row[n - pixBytes] & 255 : 0;
				int up = prevLine[n];
				int upLeft = n >= pixBytes ? prevLine[n - pixBytes] : 0;
				int v;
				switch (type) {
					case 11:
						v = c + left;
						break;
					case 12:
						v = c + up;
						break;
					case 13:
						v = c + ((left + up) >> 1);
						break;
					case 14: {
						// With left 10, up 20 and upLeft 15, p is 15, pa and pb are 5 and pc is 0,
						// so upLeft is added.
						int p = left + up - upLeft;
						int pa = Math.abs(p - left);
						int pb = Math.abs(p - up);
						int pc = Math.abs(p - upLeft);
						v = c + (pa <= pb && pa <= pc ? left : pb <= pc ? up : upLeft);
						break;
					}
					default:
						// Type 10, any unknown type and the TIFF predictor copy the byte as it is;
						// all sums wrap modulo 256 when stored.
						v = c;
						break;
				}
				row[n] = (byte) v;
			}
			// An empty row means the data has ended; a short last row is still served with its n
			// bytes.
			if (n == 0) {
				return false;
			}
			if (predictor == 2) {
				undoTiff(n);
			}
			for (int i = 0; i < n; ++i) {
				prevLine[i] = row[i] & 255;
			}
			rowPos = 0;
			rowLen = n;
			return true;
		}

		private void undoTiff(int n) {
			if (bits == 8) {
				// 8 bits: each byte adds the byte one pixel, that is colors bytes, to its left;
				// with 3 colours, row[3] adds row[0].
				for (int i = colors; i < n; ++i) {
					row[i] = (byte) (row[i] + row[i - colors]);
				}
				return;
			}
			if (bits == 16) {
				// 16 bits: each big-endian sample adds the sample one pixel to its left, modulo
				// 65536.
				for (int i = 2 * colors; i + 1 < n; i += 2) {
					int v = (((row[i] & 255) << 8) | (row[i + 1] & 255))
							+ (((row[i - 2 * colors] & 255) << 8) | (row[i - 2 * colors + 1] & 255));
					row[i] = (byte) (v >> 8);
					row[i + 1] = (byte) v;
				}
				return;
			}
			// 1, 2 or 4 bits: each sample adds the sample one pixel to its left
			int mask = (1 << bits) - 1;
			int samples = columns * colors;
			// One running value per colour channel, starting at 0 on each row.
			int[] prev = new int[colors];
			for (int s = 0; s < samples; ++s) {
				int bitPos = s * bits;
				// Samples are packed from the high bits, so with 4 bits, sample 1 is the low
				// nibble of byte 0, at shift 0.
				int shift = 8 - bits - (bitPos & 7);
				int idx = bitPos >> 3;
				if (idx >= n) {
					break;
				}
				int v = (((row[idx] & 255) >> shift) + prev[s % colors]) & mask;
				prev[s % colors] = v;
				row[idx] = (byte) ((row[idx] & ~(mask << shift)) | (v << shift));
			}
		}
	}
}
