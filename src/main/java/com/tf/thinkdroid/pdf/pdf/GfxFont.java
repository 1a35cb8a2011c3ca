/*
 * Abstract base for PDF fonts: createFont reads a font resource dictionary's /Subtype and builds a
 * GfxCIDFont for /Type0 or otherwise a Gfx8BitFont tagged with a numeric type code. loadDescriptor
 * fills flags, metrics, the bounding box and the embedded-file reference from /FontDescriptor, and
 * may change fontType so that it matches the kind of file embedded. loadFontFile then reads the
 * bytes of that fontFile reference, so it relies on loadDescriptor having set it. loadToUnicode
 * reads a /ToUnicode CMap stream and shares parsed maps through the FontResources.resources cache.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;


import font.cff.FontData;

public abstract class GfxFont implements Cloneable {
	protected PDFRef ref;
	public String resourceName;

	protected String baseFont;

	protected String displayName;

	protected int fontType;
	protected int writingMode;
	protected ToUnicodeMap toUnicode;

	protected int flags;

	protected String postScriptName;

	protected PDFRef fontFile;

	protected String fileName;

	/**
	 * Six-entry font matrix, allocated by the constructor and left for subclasses to fill.
	 */
	protected float fontMatrix[];

	/**
	 * Four entries (llx, lly, urx, ury), filled from /FontBBox by loadDescriptor.
	 */
	protected float fontBBox[];

	/**
	 * Reset to 0 at the start of loadDescriptor, then taken from /MissingWidth when that entry is
	 * a number.
	 */
	protected int missingWidth;

	protected int ascent;

	/**
	 * Kept at or below zero: loadDescriptor negates any positive /Descent.
	 */
	protected int descent;

	public FontData textState;
	public app.pdf.draw.FontData metrics;
	public Path[] glyphPaths;
	public boolean[] glyphPresent;
	public int[] glyphIndices;
	public float fontSize;
	public boolean loaded;

	private static final String type1Extensions[] = { ".pfa", ".pfb", ".ps", "" };
	private static final String trueTypeExtensions[] = { ".ttf" };

	GfxFont() {
		fontMatrix = new float[6];
		fontBBox = new float[4];
		loaded = false;
	}

	GfxFont(PDFRef fontID, String name) {
		this();
		ref = fontID;
		baseFont = name;
		displayName = baseFont;
		postScriptName = null;
		fontFile = null;
		fileName = null;
		toUnicode = null;
	}

	public static GfxFont createFont(PdfXrefTable xref, String id, PDFRef r, PDFDict resourceDict) {
		GfxFont font = null;
		Object obj;
		int type;
		String name;

		// Names keep their leading slash in the dictionary, so "/Helvetica" becomes "Helvetica"; a
		// missing or non-name /BaseFont leaves name null.
		if ((obj = resourceDict.getResolved("/BaseFont")) instanceof String && ((String) obj).startsWith("/")) {
			name = ((String) obj).substring(1);
		} else {
			name = null;
		}

		// Type codes chosen here: 2 for /Type1 and /MMType1, 3 for /Type1C, 5 for /Type3, 6 for
		// /TrueType, and 1 for any unknown subtype; /Type0 gets a GfxCIDFont instead.
		if ((obj = resourceDict.getResolved("/Subtype")).equals("/Type1") || obj.equals("/MMType1")) {
			type = 2;
			font = new Gfx8BitFont(xref, r, name, type, resourceDict);
		} else if (obj.equals("/Type1C")) {
			type = 3;
			font = new Gfx8BitFont(xref, r, name, type, resourceDict);
		} else if (obj.equals("/Type3")) {
			type = 5;
			font = new Gfx8BitFont(xref, r, name, type, resourceDict);
		} else if (obj.equals("/TrueType")) {
			type = 6;
			font = new Gfx8BitFont(xref, r, name, type, resourceDict);
		} else if (obj.equals("/Type0")) {
			try {
				font = new GfxCIDFont(xref, r, name, resourceDict);
			} catch (InvalidFontException e) {
				ErrorLog.error(-1, e.getMessage());
				// font is still null here, so a bad composite font makes createFont return null.
				return font;
			}
		} else {
			ErrorLog.error(-1, "Unknown font type: '" + (obj instanceof String ? (String) obj : "???") + "'");
			type = 1;
			font = new Gfx8BitFont(xref, r, name, type, resourceDict);
		}

		// Drops the first character of the resource key, e.g. "/F1" becomes "F1".
		font.resourceName = id.substring(1);

		return font;
	}

	public boolean isVertical() {
		return false;
	}

	public int getVerticalMode() {
		return 0;
	}

	public abstract void getCharMetrics(char[] ch, int start, int len, int offset, float[] w);

	abstract void drawChar(FontOutput out, String s, int offset, int len);

	/**
	 * A cached map is looked up only when no oldMap is passed and /ToUnicode is an indirect
	 * reference; a new map is cached under that reference, or under null when /ToUnicode is a
	 * direct stream. When oldMap is given, the stream bytes are loaded into it and it is returned.
	 * Returns null when /ToUnicode does not resolve to a stream.
	 */
	protected ToUnicodeMap loadToUnicode(PDFDict resourceDict, int cMapNameIdx, ToUnicodeMap oldMap) {

		PDFRef r = null;
		Object obj;
		if (oldMap == null && (obj = resourceDict.getRaw("/ToUnicode")) instanceof PDFRef) {
			r = (PDFRef) obj;

			oldMap = FontResources.resources.lookupToUnicode(null, r);
			if (oldMap != null) {
				return oldMap;
			}
		}

		byte[] buf;
		if ((obj = resourceDict.getResolved("/ToUnicode")) instanceof PdfStream) {
			PdfStream stream = (PdfStream) obj;

			stream.open();

			int len = 0;
			{
				int bufSize, bufAlloc;
				int n;

				// Each round asks for exactly the free half of the buffer: 2048 into 2048 bytes,
				// then 2048 at offset 2048 of a 4096 buffer, then 4096 at offset 4096 of 8192, and
				// so on, so a short read marks the end of the stream.
				bufSize = bufAlloc = 2048;
				buf = new byte[bufAlloc];
				try {
					// grow the buffer until a read returns less than requested
					for (;;) {
						n = stream.read(buf, len, bufSize);
						if (n > 0) {
							len += n;
						}
						if (n < bufSize)
							break;
						byte[] buf2 = new byte[bufAlloc * 2];
						System.arraycopy(buf, 0, buf2, 0, len);
						buf = buf2;
						bufSize = bufAlloc;
						bufAlloc *= 2;
					}
				} catch (PdfReadException e) {
					// keep the bytes read so far
				}
			}
			// Trims the buffer to the bytes actually read, so the map parser never sees trailing
			// zeros.
			byte[] buf2 = new byte[len];
			System.arraycopy(buf, 0, buf2, 0, len);
			buf = buf2;

			stream.close();
			if (oldMap != null) {
				oldMap.load(buf, cMapNameIdx);
				return oldMap;
			} else {
				ToUnicodeMap map = ToUnicodeMap.create(r, buf, cMapNameIdx);
				FontResources.resources.cache(map);
				return map;
			}
		}
		return null;
	}

	/**
	 * Needs a non-null ref. toUnicode, writingMode, resourceName and the glyph caches are not
	 * copied here.
	 */
	protected void copyTo(GfxFont font) {
		font.ref = new PDFRef(ref.getNum(), ref.getGen());

		if (baseFont != null)
			font.baseFont = new String(baseFont);
		if (displayName != null)
			font.displayName = new String(displayName);
		font.fontType = fontType;
		font.flags = flags;
		if (postScriptName != null)
			font.postScriptName = new String(postScriptName);
		if (fontFile != null)
			font.fontFile = new PDFRef(fontFile.getNum(), fontFile.getGen());
		if (fileName != null)
			font.fileName = new String(fileName);
		font.fontMatrix = fontMatrix.clone();
		font.fontBBox = fontBBox.clone();
		font.missingWidth = missingWidth;
		font.ascent = ascent;
		font.descent = descent;

	}

	protected void loadDescriptor(PdfXrefTable result, PDFDict resourceDict) {
		Object obj;
		Object fontDescriptor;

		missingWidth = 0;
		// Without a /FontDescriptor dictionary, only missingWidth changes, and it stays 0.
		if ((fontDescriptor = resourceDict.getResolved("/FontDescriptor")) instanceof PDFDict) {
			if ((obj = ((PDFDict) fontDescriptor).getResolved("/Flags")) instanceof Integer) {
				flags = ((Integer) obj).intValue();
			}

			if ((obj = ((PDFDict) fontDescriptor).getResolved("/FontName")) instanceof String && ((String) obj).startsWith("/")) {
				postScriptName = ((String) obj).substring(1);
			}

			// The embedded-file keys are tried in order /FontFile, /FontFile2, /FontFile3, and the
			// first reference found wins because the later checks require fontFile to still be
			// null.
			if ((obj = ((PDFDict) fontDescriptor).getRaw("/FontFile")) instanceof PDFRef) {
				fontFile = (PDFRef) obj;
				if (!(fontType == 2)) {
					ErrorLog.error(-1, "Mismatch between font type and embedded font file");
					fontType = 2;
				}
			}

			if (fontFile == null && (obj = ((PDFDict) fontDescriptor).getRaw("/FontFile2")) instanceof PDFRef) {
				fontFile = (PDFRef) obj;
				// /FontFile2 is accepted as-is for types 6 and 11; otherwise type 8 becomes 11 and
				// any other type becomes 6.
				if (!(fontType == 6 || fontType == 11)) {
					ErrorLog.error(-1, "Mismatch between font type and embedded font file");
					if (fontType == 8)
						fontType = 11;
					else
						fontType = 6;
				}
			}

			if (fontFile == null && (obj = ((PDFDict) fontDescriptor).getRaw("/FontFile3")) instanceof PDFRef) {
				PDFRef fontFile3 = (PDFRef) obj;
				// /FontFile3 has to be resolved because its kind is given by the stream's own
				// /Subtype.
				obj = result.getObject(fontFile3);

				if (obj instanceof PdfStream) {
					if ("/Type1".equals(obj = ((PdfStream) obj).getDict().getResolved("/Subtype"))) {
						fontFile = fontFile3;
						if (!(fontType == 2)) {
							ErrorLog.error(-1, "Mismatch between font type and embedded font file");
							fontType = 2;
						}

					} else if ("/Type1C".equals(obj)) {
						fontFile = fontFile3;

						if (!(fontType == 2 || fontType == 3)) {
							ErrorLog.error(-1, "Mismatch between font type and embedded font file");
						}
						// Set unconditionally, so a mismatch is logged but the font is still
						// treated as type 3.
						fontType = 3;

					} else if ("/TrueType".equals(obj)) {
						fontFile = fontFile3;

						if (!(fontType == 6)) {
							ErrorLog.error(-1, "Mismatch between font type and embedded font file");
							fontType = 6;
						}

					} else if ("/CIDFontType0C".equals(obj)) {
						fontFile = fontFile3;

						if (!(fontType == 8)) {
							ErrorLog.error(-1, "Mismatch between font type and embedded font file");
						}
						fontType = 9;

					} else if ("/OpenType".equals(obj)) {
						// OpenType data remaps the declared type: 6 to 7, 2 to 4, 8 to 10, 11 to
						// 12; any other type is only logged and keeps its value.
						fontFile = fontFile3;

						if (fontType == 6) {
							fontType = 7;
						} else if (fontType == 2) {
							fontType = 4;
						} else if (fontType == 8) {
							fontType = 10;
						} else if (fontType == 11) {
							fontType = 12;
						} else {
							ErrorLog.error(-1, "Mismatch between font type and embedded font file");
						}

					} else {
						ErrorLog.error(-1, "Unknown embedded font type '" + (obj instanceof String ? (String) obj : "???") + "'");
					}
				}
			}

			if ((obj = ((PDFDict) fontDescriptor).getResolved("/MissingWidth")) instanceof Number) {
				missingWidth = ((Number) obj).intValue();
			}

			if ((obj = ((PDFDict) fontDescriptor).getResolved("/Ascent")) instanceof Number) {
				int tmp = ((Number) obj).intValue();
				// A zero /Ascent is ignored, so any ascent already set is kept.
				if (tmp != 0) {
					ascent = tmp;
				}
			}

			if ((obj = ((PDFDict) fontDescriptor).getResolved("/Descent")) instanceof Number) {
				int tmp = ((Number) obj).intValue();
				if (tmp != 0) {
					descent = tmp;
				}
				// Sign is normalised, e.g. /Descent 250 is stored as -250.
				if (descent > 0) {
					descent = -descent;
				}
			}

			if ((obj = ((PDFDict) fontDescriptor).getResolved("/FontBBox")) instanceof PDFArray) {

				// Copies at most four entries; a non-numeric entry leaves that slot at its earlier
				// value, and a short array leaves the remaining slots unchanged.
				for (int i = 0; i < 4 && i < ((PDFArray) obj).size(); ++i) {
					Object x;
					if ((x = ((PDFArray) obj).get(i)) instanceof Number) {
						fontBBox[i] = ((Number) x).floatValue();
					}
				}

			}

		}

	}

	/**
	 * Returns the embedded file bytes or null. When fontFile does not resolve to a stream, it is
	 * cleared so later code sees no embedded file.
	 */
	byte[] loadFontFile(PdfXrefTable xref, int toUnicodeCMap) {

		byte[] buf;
		PdfStream stream;

		Object str = xref.getObject(fontFile);

		if (!(str instanceof PdfStream)) {
			ErrorLog.error(-1, "Embedded font file is not a stream");
			fontFile = null;
			buf = null;
		}

		else {

			stream = (PdfStream) str;

			{
				int len, len2 = 0;
				int bufSize, bufAlloc;
				int n;

				// When the argument is 6 and /Length1 gives a non-negative length, the method
				// first tries an exact-size read. The result is used only if exactly that many
				// bytes arrive and one more read yields nothing; otherwise the whole stream is
				// read below.
				if (toUnicodeCMap == 6) {
					if ((str = stream.getDict().getResolved("/Length1")) instanceof Integer && ((Integer) str).intValue() >= 0) {
						len = ((Integer) str).intValue();
						try {
							buf = new byte[len];
							stream.open();
							if (stream.read(buf, 0, len) == len && stream.read(new byte[1], 0, 1) <= 0) {
								stream.close();
								return buf;
							}
							stream.close();
						} catch (PdfReadException e) {
							// fall back to reading the whole stream
						} catch (OutOfMemoryError e) {
							// fall back to reading the whole stream
							buf = null;
						}
					}
				}

				buf = null;
				try {
					// Same doubling scheme as loadToUnicode, starting at 30000 bytes: 30000, then
					// 30000 more into 60000, then 60000 more into 120000.
					bufSize = bufAlloc = 30000;
					len2 = 0;
					byte[] data = new byte[bufAlloc];
					stream.open();
					// grow the buffer until a read returns less than requested
					for (;;) {
						n = stream.read(data, len2, bufSize);
						if (n > 0) {
							len2 += n;
						}
						if (n < bufSize) {
							buf = new byte[len2];
							System.arraycopy(data, 0, buf, 0, len2);
							stream.close();
							return buf;
						}
						buf = new byte[bufAlloc * 2];
						System.arraycopy(data, 0, buf, 0, len2);
						data = buf;
						bufSize = bufAlloc;
						bufAlloc *= 2;
					}
				} catch (PdfReadException e) {
					// return whatever buffer has been filled so far
					stream.close();
					// buf is still null when the error hits before the first growth, and then null
					// is returned; after a growth buf is the current data array, so its first len2
					// bytes are kept.
					if (buf != null) {
						byte[] buf2 = new byte[len2];
						System.arraycopy(buf, 0, buf2, 0, len2);
						buf = buf2;
					}
				}
			}
		}
		return buf;
	}

	public void setRenderMode(int textRenderMode) {
		// the glyph data of a font does not depend on the text render mode
	}

	@Override
	public Object clone() {
		return null;
	}

	public void setWritingMode(int mode) {
		writingMode = mode;
	}

	/**
	 * Only types 2 and 6 are looked up, each with its own extension list; other types keep their
	 * fileName.
	 */
	protected void resolveFileName() {
		if (baseFont != null) {
			if (fontType == 2) {
				fileName = FontResources.resources.resolveFont(baseFont, type1Extensions);
			} else if (fontType == 6) {
				fileName = FontResources.resources.resolveFont(baseFont, trueTypeExtensions);
			}
		}
	}

	public PDFRef getRef() {
		return ref;
	}

	public String getBaseFont() {
		return baseFont;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getFontType() {
		return fontType;
	}

	public int getWritingMode() {
		return writingMode;
	}

	public ToUnicodeMap getToUnicode() {
		return toUnicode;
	}

	public int getFlags() {
		return flags;
	}

	/**
	 * Bits of the descriptor /Flags value: 1 fixed pitch, 2 serif, 4 symbolic, 0x40 italic,
	 * 0x40000 force bold.
	 */
	public boolean isFixedPitch() {
		return (flags & 1) != 0;
	}

	public boolean isSerif() {
		return (flags & 2) != 0;
	}

	public boolean isSymbolic() {
		return (flags & 4) != 0;
	}

	public boolean isItalic() {
		return (flags & 0x40) != 0;
	}

	public boolean isForceBold() {
		return (flags & 0x40000) != 0;
	}

	public float[] getFontMatrix() {
		return fontMatrix;
	}

	public float[] getFontBBox() {
		return fontBBox;
	}

	public int getAscent() {
		return ascent;
	}

	public int getDescent() {
		return descent;
	}

	/**
	 * True only for the GfxCIDFont that createFont builds for /Type0 fonts.
	 */
	public boolean isComposite() {
		return this instanceof GfxCIDFont;
	}

	public int getMissingWidth() {
		return missingWidth;
	}
}
