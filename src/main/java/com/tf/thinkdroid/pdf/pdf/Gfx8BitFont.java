package com.tf.thinkdroid.pdf.pdf;

import tfm.font.EmbeddedFontData;

/**
 * A simple font (Type1, Type1C, TrueType, Type3): one byte per character, an encoding from
 * glyph names, widths by code, and Unicode text from the ToUnicode CMap or else the glyph names.
 * A standard font that is not embedded gets built-in metrics.
 */
public class Gfx8BitFont extends GfxFont {
	private String[] encoding = new String[256];
	private boolean hasEncoding;
	private boolean hasDifferences;
	private final float[] widths = new float[256];
	private final String[] unicode = new String[256];
	/** The encoding of the embedded Type 1 program, if it has one. */
	private String[] programEncoding;
	private PDFDict charProcs;
	private PDFDict resources;

	Gfx8BitFont(PdfXrefTable xref, PDFRef ref, String name, int type, PDFDict dict) {
		super(ref, name);
		fontType = type;
		fontMatrix[0] = fontMatrix[3] = 0.001f;
		loadDescriptor(xref, dict);
		if (fontType == 5) {
			readFontMatrix(dict);
			Object cp = dict.getResolved("/CharProcs");
			charProcs = cp instanceof PDFDict ? (PDFDict) cp : null;
			Object res = dict.getResolved("/Resources");
			resources = res instanceof PDFDict ? (PDFDict) res : null;
		}
		if (fontFile == null && fontType != 5) {
			metrics = app.pdf.draw.FontData.forFont(name);
		} else if (fontFile != null && (fontType == 2 || fontType == 3)) {
			// an embedded Type 1 or CFF program; the font map matches its glyph names to codes
			byte[] program = loadFontFile(xref, fontType);
			if (program != null) {
				if (fontType == 2) {
					font.cff.Type1Font t1 = font.cff.Type1Font.create(program, program.length);
					t1.getFontName();
					textState = t1;
					programEncoding = t1.getEncoding();
				} else {
					textState = font.cff.CffFont.fromBytes(program, program.length);
				}
				if (textState != null && textState.glyphNames != null) {
					glyphIndices = new int[256];
				}
			}
		}
		// the encoding: the font's own for symbol fonts, else the standard one, then the dictionary's
		String base = name != null ? name.substring(name.indexOf('+') + 1) : "";
		String[] builtin = base.startsWith("Symbol") ? FontEncodings.symbolEncoding
				: base.startsWith("ZapfDingbats") ? FontEncodings.zapfDingbatsEncoding : FontEncodings.standardEncoding;
		if (fontType == 6 && (flags & 4) == 0) {
			builtin = FontEncodings.winAnsiEncoding;
		}
		Object enc = dict.getResolved("/Encoding");
		// an embedded program's own encoding stands when the dictionary gives no base encoding
		if (programEncoding != null && (enc == null || enc instanceof PDFDict && ((PDFDict) enc).getResolved("/BaseEncoding") == null)) {
			builtin = programEncoding;
		}
		String[] baseEnc = builtin;
		Object baseName = enc;
		if (enc instanceof PDFDict) {
			baseName = ((PDFDict) enc).getResolved("/BaseEncoding");
		}
		if (baseName == "/WinAnsiEncoding") {
			baseEnc = FontEncodings.winAnsiEncoding;
		} else if (baseName == "/MacRomanEncoding") {
			baseEnc = FontEncodings.macRomanEncoding;
		} else if (baseName == "/StandardEncoding") {
			baseEnc = FontEncodings.standardEncoding;
		}
		hasEncoding = enc != null;
		System.arraycopy(baseEnc, 0, encoding, 0, 256);
		if (enc instanceof PDFDict) {
			Object diffs = ((PDFDict) enc).getResolved("/Differences");
			if (diffs instanceof PDFArray) {
				hasDifferences = true;
				int code = 0;
				PDFArray a = (PDFArray) diffs;
				for (int i = 0; i < a.size(); ++i) {
					Object o = a.get(i);
					if (o instanceof Integer) {
						code = ((Integer) o).intValue();
					} else if (o instanceof String && code >= 0 && code < 256) {
						encoding[code++] = ((String) o).substring(1);
					}
				}
			}
		}
		for (int code = 0; code < 256; ++code) {
			if (encoding[code] != null) {
				unicode[code] = FontEncodings.toUnicode(encoding[code]);
			} else if (code >= 32 && (flags & 4) == 0 && fontType != 5) {
				unicode[code] = String.valueOf((char) code);
			}
		}
		toUnicode = loadToUnicode(dict, 0, null);
		if (toUnicode == null) {
			toUnicode = ToUnicodeMap.fromTable(unicode);
		} else {
			for (int code = 0; code < 256; ++code) {
				String u = toUnicode.lookup(code);
				if (u != null) {
					unicode[code] = u;
				}
			}
		}
		// widths, in thousandths of the font size
		Object first = dict.getResolved("/FirstChar");
		Object w = dict.getResolved("/Widths");
		for (int code = 0; code < 256; ++code) {
			widths[code] = missingWidth;
		}
		float mult = fontType == 5 ? fontMatrix[0] * 1000 : 1;
		if (w instanceof PDFArray) {
			int fc = first instanceof Integer ? ((Integer) first).intValue() : 0;
			PDFArray a = (PDFArray) w;
			for (int i = 0; i < a.size() && fc + i < 256; ++i) {
				Object v = a.get(i);
				if (fc + i >= 0 && v instanceof Number) {
					widths[fc + i] = ((Number) v).floatValue() * mult;
				}
			}
		} else if (metrics != null) {
			for (int code = 0; code < 256; ++code) {
				if (unicode[code] != null) {
					widths[code] = metrics.width(unicode[code]);
				}
			}
		}
		if (ascent == 0) {
			ascent = 718;
		}
		if (descent == 0) {
			descent = -207;
		}
	}

	private Gfx8BitFont() {
	}

	private void readFontMatrix(PDFDict dict) {
		Object m = dict.getResolved("/FontMatrix");
		if (m instanceof PDFArray && ((PDFArray) m).size() == 6) {
			for (int i = 0; i < 6; ++i) {
				Object v = ((PDFArray) m).get(i);
				if (v instanceof Number) {
					fontMatrix[i] = ((Number) v).floatValue();
				}
			}
		}
		Object b = dict.getResolved("/FontBBox");
		if (b instanceof PDFArray && ((PDFArray) b).size() == 4) {
			for (int i = 0; i < 4; ++i) {
				Object v = ((PDFArray) b).get(i);
				if (v instanceof Number) {
					fontBBox[i] = ((Number) v).floatValue();
				}
			}
		}
	}

	public String[] getEncoding() {
		return encoding;
	}

	public boolean hasEncoding() {
		return hasEncoding;
	}

	boolean hasEncodingDifferences() {
		return hasDifferences;
	}

	/** True when a /Differences array names the codes, so every name has to be found. */
	public boolean isStrictEncoding() {
		return hasDifferences;
	}

	/** Width of code in thousandths of the font size. */
	float getWidth(int code) {
		return widths[code & 255];
	}

	/** codes[0] gets the Unicode value of code, or code itself when it has none. */
	void getGlyphCodes(int code, int[] codes) {
		String u = unicode[code & 255];
		codes[0] = u != null && u.length() > 0 ? u.charAt(0) : code;
	}

	/** The glyph of each code in a TrueType font program. */
	int[] buildGlyphIndices(EmbeddedFontData data) {
		int[] indices = new int[256];
		boolean symbolic = (flags & 4) != 0;
		for (int code = 0; code < 256; ++code) {
			int g = 0;
			if (!symbolic && data.hasUnicodeMap() && unicode[code] != null && unicode[code].length() > 0) {
				g = data.glyphForUnicode(unicode[code].charAt(0));
			}
			if (g == 0 && encoding[code] != null && data.glyphNames != null) {
				for (int i = 0; i < data.glyphNames.length; ++i) {
					if (encoding[code].equals(data.glyphNames[i])) {
						g = i;
						break;
					}
				}
			}
			if (g == 0) {
				g = data.glyphForSymbol(code);
			}
			if (g == 0 && !symbolic) {
				g = data.glyphForMacCode(code);
			}
			indices[code] = g;
		}
		return indices;
	}

	@Override
	void drawChar(FontOutput out, String s, int offset, int len) {
		int code = s.charAt(offset) & 255;
		out.code = code;
		out.byteCount = 1;
		String u = unicode[code];
		out.unicodeLength = 0;
		if (u != null) {
			for (int i = 0; i < u.length() && i < out.unicode.length; ++i) {
				out.unicode[out.unicodeLength++] = u.charAt(i);
			}
		}
		out.dx = widths[code];
		out.dy = 0;
		out.originX = 0;
		out.originY = 0;
	}

	@Override
	public void getCharMetrics(char[] ch, int start, int len, int size, float[] w) {
		for (int i = 0; i < len; ++i) {
			w[i] = widths[ch[start + i] & 255] * size / 1000;
		}
	}

	@Override
	public Object clone() {
		Gfx8BitFont f = new Gfx8BitFont();
		copyTo(f);
		f.encoding = encoding.clone();
		f.hasEncoding = hasEncoding;
		f.hasDifferences = hasDifferences;
		System.arraycopy(widths, 0, f.widths, 0, 256);
		System.arraycopy(unicode, 0, f.unicode, 0, 256);
		f.toUnicode = toUnicode;
		f.metrics = metrics;
		f.charProcs = charProcs;
		f.resources = resources;
		return f;
	}
}
