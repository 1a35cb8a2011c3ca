package com.tf.thinkdroid.pdf.pdf;

import java.util.HashMap;

/**
 * The Unicode text of character codes, from a ToUnicode CMap (its bfchar and bfrange entries)
 * or from the glyph names of a simple font. getCode and mapChar give the code of a Unicode
 * character, or 0 when no code maps to it.
 */
public class ToUnicodeMap {
	private final PDFRef ref;
	private final HashMap map = new HashMap();
	private final HashMap reverse = new HashMap();
	/** Number of bytes of the codes in the CMap's code space, 1 or 2 (0 when it gives none). */
	int codeBytes;

	private ToUnicodeMap(PDFRef ref) {
		this.ref = ref;
	}

	static ToUnicodeMap create(PDFRef ref, byte[] buf, int cMapNameIdx) {
		ToUnicodeMap m = new ToUnicodeMap(ref);
		m.load(buf, cMapNameIdx);
		return m;
	}

	/** A map of the 256 codes of a simple font to the given text (null for none). */
	static ToUnicodeMap fromTable(String[] text) {
		ToUnicodeMap m = new ToUnicodeMap(null);
		for (int code = 0; code < text.length; ++code) {
			if (text[code] != null) {
				m.put(code, text[code]);
			}
		}
		return m;
	}

	PDFRef getRef() {
		return ref;
	}

	private void put(int code, String text) {
		map.put(Integer.valueOf(code), text);
		if (text.length() == 1 && !reverse.containsKey(Integer.valueOf(text.charAt(0)))) {
			reverse.put(Integer.valueOf(text.charAt(0)), Integer.valueOf(code));
		}
	}

	/** Adds the entries of the CMap in buf. */
	void load(byte[] buf, int cMapNameIdx) {
		Lexer lexer = new Lexer(null, new InlineImageStream(buf, 0, buf.length, null));
		ContentToken t = new ContentToken();
		ContentToken[] prev = {new ContentToken(), new ContentToken()};
		while (true) {
			lexer.nextToken(t);
			if (t.type == 12) {
				break;
			}
			if (t.type == 5 && t.value == "begincodespacerange") {
				ContentToken lo = new ContentToken();
				lexer.nextToken(lo);
				if (lo.type == 6) {
					codeBytes = ((PDFString) lo.value).getString().length();
				}
			} else if (t.type == 5 && t.value == "beginbfchar") {
				ContentToken src = new ContentToken();
				ContentToken dst = new ContentToken();
				while (true) {
					lexer.nextToken(src);
					if (src.type != 6) {
						break;
					}
					lexer.nextToken(dst);
					if (dst.type == 6) {
						put(code(src), text(dst));
					} else if (dst.type == 4) {
						String u = FontEncodings.toUnicode(((String) dst.value).substring(1));
						if (u != null) {
							put(code(src), u);
						}
					}
				}
			} else if (t.type == 5 && t.value == "beginbfrange") {
				ContentToken lo = new ContentToken();
				ContentToken hi = new ContentToken();
				ContentToken dst = new ContentToken();
				while (true) {
					lexer.nextToken(lo);
					if (lo.type != 6) {
						break;
					}
					lexer.nextToken(hi);
					if (hi.type != 6) {
						break;
					}
					int first = code(lo);
					int last = code(hi);
					lexer.nextToken(dst);
					if (dst.type == 6) {
						String base = text(dst);
						for (int c = first; c <= last && c - first < 65536; ++c) {
							char[] chars = base.toCharArray();
							chars[chars.length - 1] += (char) (c - first);
							put(c, new String(chars));
						}
					} else if (dst.type == 5 && dst.value == "[") {
						int c = first;
						while (true) {
							lexer.nextToken(dst);
							if (dst.type != 6) {
								break;
							}
							put(c++, text(dst));
						}
					}
				}
			}
		}
		lexer.close();
	}

	private static int code(ContentToken t) {
		String s = ((PDFString) t.value).getString();
		int c = 0;
		for (int i = 0; i < s.length() && i < 4; ++i) {
			c = (c << 8) | (s.charAt(i) & 255);
		}
		return c;
	}

	/** The UTF-16BE text of a destination string. */
	private static String text(ContentToken t) {
		String s = ((PDFString) t.value).getString();
		if (s.length() == 1) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < s.length(); i += 2) {
			sb.append((char) (((s.charAt(i) & 255) << 8) | (s.charAt(i + 1) & 255)));
		}
		return sb.toString();
	}

	/** The text of code, or null. */
	String lookup(int code) {
		return (String) map.get(Integer.valueOf(code));
	}

	public int getCode(int unicode) {
		Integer code = (Integer) reverse.get(Integer.valueOf(unicode));
		return code != null ? code.intValue() : 0;
	}

	public int mapChar(int unicode) {
		return getCode(unicode);
	}
}
