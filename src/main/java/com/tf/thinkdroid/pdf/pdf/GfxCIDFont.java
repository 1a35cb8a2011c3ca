/*
 * Builds a composite font from a Type 0 dictionary: the first descendant font sets the type,
 * descriptor and widths, the /CIDSystemInfo collection and the /Encoding name pick a CMap from a
 * shared cache, and an optional /CIDToGIDMap stream is unpacked into a table. drawChar then asks
 * the CMap how many bytes form one character and which CID they give, takes Unicode text from the
 * ToUnicode map keyed by the raw bytes, and sets the advance from /W or /DW, downward in vertical
 * writing.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.HashMap;

/**
 * A composite (Type0) font: its CMap turns the bytes of a string into CIDs, which its
 * descendant CIDFont (CIDFontType0 or CIDFontType2) draws with widths from /W and /DW. A
 * CIDFontType2 font maps CIDs to glyphs through /CIDToGIDMap.
 */
class GfxCIDFont extends GfxFont {
	/**
	 * Static, so every instance looks its CMaps up in the same cache.
	 */
	private static final CMapCache cmaps = new CMapCache();
	private CMap cmap;
	private final HashMap widths = new HashMap();
	private float defaultWidth = 1000;
	private int[] cidToGid;

	GfxCIDFont(PdfXrefTable xref, PDFRef ref, String name, PDFDict dict) throws InvalidFontException {
		super(ref, name);
		fontMatrix[0] = fontMatrix[3] = 0.001f;
		Object desc = dict.getResolved("/DescendantFonts");
		if (!(desc instanceof PDFArray) || ((PDFArray) desc).size() < 1 || !(((PDFArray) desc).get(0) instanceof PDFDict)) {
			throw new InvalidFontException("Missing DescendantFonts entry in Type 0 font");
		}
		PDFDict cidFont = (PDFDict) ((PDFArray) desc).get(0);
		Object sub = cidFont.getResolved("/Subtype");
		if (sub == "/CIDFontType0") {
			fontType = 8;
		} else if (sub == "/CIDFontType2") {
			fontType = 11;
		} else {
			throw new InvalidFontException("Unknown Type 0 descendant font type");
		}
		loadDescriptor(xref, cidFont);
		// Without a usable /CIDSystemInfo the collection is Adobe-Identity, and without an
		// /Encoding name the scheme is Identity-H; the name loses its leading slash.
		String collection = "Adobe-Identity";
		Object info = cidFont.getResolved("/CIDSystemInfo");
		if (info instanceof PDFDict) {
			Object reg = ((PDFDict) info).getResolved("/Registry");
			Object ord = ((PDFDict) info).getResolved("/Ordering");
			if (reg instanceof PDFString && ord instanceof PDFString) {
				collection = ((PDFString) reg).getString() + "-" + ((PDFString) ord).getString();
			}
		}
		Object enc = dict.getResolved("/Encoding");
		String scheme = enc instanceof String ? ((String) enc).substring(1) : "Identity-H";
		cmap = cmaps.getCMap(collection, scheme);
		if (cmap == null) {
			throw new InvalidFontException("Unknown CMap '" + scheme + "' for character collection '" + collection + "'");
		}
		toUnicode = loadToUnicode(dict, 0, null);
		Object dw = cidFont.getResolved("/DW");
		if (dw instanceof Number) {
			defaultWidth = ((Number) dw).floatValue();
		}
		Object w = cidFont.getResolved("/W");
		if (w instanceof PDFArray) {
			readWidths((PDFArray) w);
		}
		Object map = cidFont.getResolved("/CIDToGIDMap");
		if (map instanceof PdfStream) {
			byte[] b = ((PdfStream) map).readFully();
			// The map holds big-endian 16-bit glyph ids, two bytes per CID, and an odd trailing
			// byte is ignored. Example: bytes 00 05 01 02 give cidToGid = {5, 258}.
			cidToGid = new int[b.length / 2];
			for (int i = 0; i < cidToGid.length; ++i) {
				cidToGid[i] = ((b[2 * i] & 255) << 8) | (b[2 * i + 1] & 255);
			}
		}
		// These defaults apply only when the descriptor left ascent or descent at 0.
		if (ascent == 0) {
			ascent = 880;
		}
		if (descent == 0) {
			descent = -120;
		}
	}

	private GfxCIDFont() {
	}

	/**
	 * /W mixes two forms: "c [w1 w2 ...]" gives consecutive CIDs from c their own widths, and "c
	 * last w" gives every CID from c to last the width w. Example: [1 [500 600] 10 12 700] sets
	 * CID 1 to 500, CID 2 to 600, and CIDs 10, 11 and 12 to 700. Parsing stops at the first entry
	 * that fits neither form.
	 */
	private void readWidths(PDFArray w) {
		int i = 0;
		while (i + 1 < w.size()) {
			Object first = w.get(i);
			Object next = w.get(i + 1);
			if (!(first instanceof Integer)) {
				break;
			}
			int c = ((Integer) first).intValue();
			if (next instanceof PDFArray) {
				PDFArray list = (PDFArray) next;
				for (int k = 0; k < list.size(); ++k) {
					Object v = list.get(k);
					if (v instanceof Number) {
						widths.put(Integer.valueOf(c + k), Float.valueOf(((Number) v).floatValue()));
					}
				}
				i += 2;
			} else if (next instanceof Integer && i + 2 < w.size() && w.get(i + 2) instanceof Number) {
				int last = ((Integer) next).intValue();
				Float v = Float.valueOf(((Number) w.get(i + 2)).floatValue());
				// The range is capped at 65536 CIDs, so a very large last value cannot make the
				// loop run on.
				for (int k = c; k <= last && k - c < 65536; ++k) {
					widths.put(Integer.valueOf(k), v);
				}
				i += 3;
			} else {
				break;
			}
		}
	}

	private float width(int cid) {
		Float v = (Float) widths.get(Integer.valueOf(cid));
		// A CID missing from /W takes /DW, or 1000 when /DW is absent.
		return v != null ? v.floatValue() : defaultWidth;
	}

	int[] getCidToGidMap() {
		return cidToGid;
	}

	int getCidToGidLength() {
		return cidToGid != null ? cidToGid.length : 0;
	}

	@Override
	public boolean isVertical() {
		return cmap.getWritingMode() == 1;
	}

	@Override
	public int getVerticalMode() {
		return cmap.getWritingMode();
	}

	@Override
	void drawChar(FontOutput out, String s, int offset, int len) {
		CMapMatch m = cmap.lookup(s, offset);
		// The match length is kept between 1 and the bytes left, so each call consumes at least
		// one byte; a two-byte match with len 1 consumes one.
		int n = Math.max(1, Math.min(m.length, len));
		int raw = 0;
		for (int i = 0; i < n; ++i) {
			// raw packs the consumed bytes big-endian, so 0x12 0x34 gives 0x1234; raw keys the
			// ToUnicode lookup while out.code carries the CID.
			raw = (raw << 8) | (s.charAt(offset + i) & 255);
		}
		out.code = m.code;
		out.byteCount = n;
		out.unicodeLength = 0;
		String u = toUnicode != null ? toUnicode.lookup(raw) : null;
		if (u != null) {
			for (int i = 0; i < u.length() && i < out.unicode.length; ++i) {
				out.unicode[out.unicodeLength++] = u.charAt(i);
			}
		}
		// In vertical writing the glyph advances 1000 units down and its origin sits half its
		// width across and 880 up; horizontally it advances by its width.
		if (cmap.getWritingMode() == 1) {
			out.dx = 0;
			out.dy = -1000;
			out.originX = width(m.code) / 2;
			out.originY = 880;
		} else {
			out.dx = width(m.code);
			out.dy = 0;
			out.originX = 0;
			out.originY = 0;
		}
	}

	@Override
	public void getCharMetrics(char[] ch, int start, int len, int size, float[] w) {
		for (int i = 0; i < len; ++i) {
			w[i] = width(ch[start + i]) * size / 1000;
		}
	}

	@Override
	public Object clone() {
		GfxCIDFont f = new GfxCIDFont();
		copyTo(f);
		f.cmap = cmap;
		// The clone gets its own copy of the widths map but shares the CMap, the glyph table and
		// the ToUnicode map.
		f.widths.putAll(widths);
		f.defaultWidth = defaultWidth;
		f.cidToGid = cidToGid;
		f.toUnicode = toUnicode;
		return f;
	}
}
