/*
 * Reads bytes through read and peek, counting consumed bytes for getProgress. nextToken skips
 * white space and comments, then dispatches on the first byte to a reader for literal strings, hex
 * strings, names or numbers. Anything else is collected up to white space or a delimiter as a
 * keyword. Results go into a ContentToken: set is passed 0 for booleans, 4 for names, 5 for
 * keywords and delimiters, 6 for strings, 12 at end of data, 13 after a stray ')' or '>', and 14
 * for null.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Splits a stream into tokens: numbers, strings, names (with their slash, interned), keywords
 * and the delimiters [ ] { } << >> (interned), true, false and null.
 */
class Lexer {
	final PdfXrefTable xref;
	PdfStream stream;
	int consumed;

	Lexer(PdfXrefTable xref, PdfStream stream) {
		this.xref = xref;
		this.stream = stream;
		if (stream != null) {
			// Rewinds so that tokens start from the beginning of the stream's data.
			stream.reset();
		}
	}

	static boolean isSpace(int c) {
		return c == 32 || c == 10 || c == 13 || c == 9 || c == 12 || c == 0;
	}

	static boolean isDelimiter(int c) {
		return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}'
				|| c == '/' || c == '%';
	}

	int read() {
		int c = stream.read();
		if (c >= 0) {
			++consumed;
		}
		return c;
	}

	int peek() {
		return stream.peek();
	}

	/** Position of the next byte in the underlying document bytes, or -1 when unknown. */
	int getPos() {
		return stream instanceof PdfBaseStream ? ((PdfBaseStream) stream).getPos() : -1;
	}

	/** Percentage of the data read so far. */
	int getProgress() {
		int len = stream instanceof PdfBaseStream ? ((PdfBaseStream) stream).getLength() : 0;
		// The long product keeps large counts from overflowing: 250 bytes read of 1000 give 25,
		// and the result is capped at 100.
		return len > 0 ? (int) Math.min(100L, (long) consumed * 100 / len) : 0;
	}

	void close() {
		if (stream != null) {
			stream.close();
		}
	}

	/** Reads the next token into t. */
	void nextToken(ContentToken t) {
		int c;
		// skip white space and comments
		while (true) {
			c = read();
			if (c < 0) {
				t.set(12, null);
				return;
			}
			if (c == '%') {
				// A comment stops before its end-of-line byte, which the next pass of the loop
				// skips as white space.
				while ((c = peek()) >= 0 && c != 10 && c != 13) {
					read();
				}
			} else if (!isSpace(c)) {
				break;
			}
		}
		switch (c) {
			case '(':
				readLiteralString(t);
				return;
			case '<':
				if (peek() == '<') {
					read();
					t.set(5, "<<");
				} else {
					readHexString(t);
				}
				return;
			case '>':
				if (peek() == '>') {
					read();
					t.set(5, ">>");
				} else {
					ErrorLog.error(getPos(), "Illegal character '>'");
					t.set(13, null);
				}
				return;
			case '[':
				t.set(5, "[");
				return;
			case ']':
				t.set(5, "]");
				return;
			case '{':
				t.set(5, "{");
				return;
			case '}':
				t.set(5, "}");
				return;
			case ')':
				ErrorLog.error(getPos(), "Illegal character ')'");
				t.set(13, null);
				return;
			case '/':
				readName(t);
				return;
			default:
				break;
		}
		if ((c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.') {
			readNumber(t, c);
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append((char) c);
		while ((c = peek()) >= 0 && !isSpace(c) && !isDelimiter(c)) {
			sb.append((char) read());
		}
		String word = sb.toString();
		if (word.equals("true")) {
			t.set(0, Boolean.TRUE);
		} else if (word.equals("false")) {
			t.set(0, Boolean.FALSE);
		} else if (word.equals("null")) {
			t.set(14, null);
		} else {
			t.set(5, word.intern());
		}
	}

	private void readNumber(ContentToken t, int c) {
		boolean neg = false;
		if (c == '-' || c == '+') {
			neg = c == '-';
			// writers sometimes double the sign
			while (peek() == '-' || peek() == '+') {
				read();
			}
			int p = peek();
			if (!((p >= '0' && p <= '9') || p == '.')) {
				t.setInt(0);
				return;
			}
			c = read();
		}
		boolean real = false;
		boolean point = false;
		long ival = 0;
		double xval = 0;
		double scale = 0.1;
		while (true) {
			if (c == '.') {
				// The first point switches to real and carries over the integer digits read so
				// far. The peek check below refuses a second point, so that point ends the number.
				// For -12.5: ival is 12, xval becomes 12, then 12 + 5 × 0.1 = 12.5, which is
				// negated at the end.
				xval = real ? xval : ival;
				point = real = true;
			} else if (real && !point) {
				xval = xval * 10 + (c - '0');
			} else if (real) {
				xval += (c - '0') * scale;
				scale *= 0.1;
			} else {
				ival = ival * 10 + (c - '0');
				// Digits past the int range continue in floating point, so 3000000000 becomes a
				// real token.
				if (ival > Integer.MAX_VALUE) {
					real = true;
					xval = ival;
				}
			}
			int p = peek();
			if (!((p >= '0' && p <= '9') || (p == '.' && !point))) {
				break;
			}
			c = read();
		}
		if (real) {
			t.setReal((float) (neg ? -xval : xval));
		} else {
			t.setInt((int) (neg ? -ival : ival));
		}
	}

	private void readName(ContentToken t) {
		StringBuilder sb = new StringBuilder("/");
		int c;
		while ((c = peek()) >= 0 && !isSpace(c) && !isDelimiter(c)) {
			read();
			// #xx gives the byte with those two hex digits, so /A#20B reads as '/A B'. A single
			// hex digit alone gives its own value, and a # followed by no hex digit is kept as is.
			if (c == '#') {
				int h1 = hexValue(peek());
				if (h1 >= 0) {
					read();
					int h2 = hexValue(peek());
					if (h2 >= 0) {
						read();
						c = (h1 << 4) | h2;
					} else {
						c = h1;
					}
				}
			}
			sb.append((char) c);
		}
		t.set(4, sb.toString().intern());
	}

	static int hexValue(int c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		} else if (c >= 'A' && c <= 'F') {
			return c - 'A' + 10;
		} else if (c >= 'a' && c <= 'f') {
			return c - 'a' + 10;
		}
		return -1;
	}

	private void readLiteralString(ContentToken t) {
		StringBuilder sb = new StringBuilder();
		int depth = 1;
		int c;
		while ((c = read()) >= 0) {
			if (c == '(') {
				++depth;
			} else if (c == ')') {
				// Balanced inner parentheses stay in the string. Only the ')' that brings depth to
				// zero ends it; end of data ends it too.
				if (--depth == 0) {
					break;
				}
			} else if (c == '\\') {
				c = read();
				switch (c) {
					case 'n':
						c = 10;
						break;
					case 'r':
						c = 13;
						break;
					case 't':
						c = 9;
						break;
					case 'b':
						c = 8;
						break;
					case 'f':
						c = 12;
						break;
					// A backslash before an end of line joins the two lines and adds nothing.
					case 13:
						if (peek() == 10) {
							read();
						}
						continue;
					case 10:
						continue;
					case -1:
						continue;
					default:
						// Up to three octal digits form one byte, masked to 8 bits: \101 gives 65
						// and \777 gives 255. Any other escaped byte stands for itself.
						if (c >= '0' && c <= '7') {
							int v = c - '0';
							for (int i = 0; i < 2 && peek() >= '0' && peek() <= '7'; ++i) {
								v = v * 8 + (read() - '0');
							}
							c = v & 255;
						}
						break;
				}
			} else if (c == 13) {
				// an end of line in a string reads as a single line feed
				if (peek() == 10) {
					read();
				}
				c = 10;
			}
			sb.append((char) c);
		}
		t.set(6, new PDFString(sb.toString()));
	}

	private void readHexString(ContentToken t) {
		StringBuilder sb = new StringBuilder();
		int hi = -1;
		int c;
		while ((c = read()) >= 0 && c != '>') {
			int v = hexValue(c);
			// Bytes that are not hex digits, such as white space, are skipped.
			if (v < 0) {
				continue;
			}
			if (hi < 0) {
				hi = v;
			} else {
				sb.append((char) ((hi << 4) | v));
				hi = -1;
			}
		}
		// An odd final digit is padded with 0, so <ABC> gives the bytes AB and C0.
		if (hi >= 0) {
			sb.append((char) (hi << 4));
		}
		t.set(6, new PDFString(sb.toString()));
	}
}
