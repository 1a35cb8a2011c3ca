/*
 * Resolves fonts for annotation appearances and keeps them in one static FontCache shared by every
 * instance. fromName tries three sources in turn. First it looks for live renderer metrics close
 * in size and equal in RGB colour. Next it tries a /Font resource reference on the page. Failing
 * both, it builds the font from its name. The factories then choose StandardType1Font, CjkFont or
 * Type1Font. Each instance holds FontMetrics whose size is fontSize scaled by 300/72. Layouts use
 * its helpers for encoding, measuring, ascent and descent.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.ContentToken;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import com.tf.thinkdroid.pdf.pdf.ToUnicodeMap;
import com.tf.thinkdroid.pdf.pdf.FontEncodings;

import app.pdf.draw.FontMetrics;

import java.util.ArrayList;
import java.util.Vector;

public abstract class FontBase {
	protected static FontCache cache = new FontCache();
	/**
	 * Collects the font object references this font depends on.
	 */
	protected ArrayList entries = new ArrayList();
	protected int fontMode;
	protected String alias;
	protected PdfPageRenderer pdfDoc;
	protected FontMetrics metrics;
	protected float widthScale;
	protected boolean usesFallback;
	protected String fontName;

	static FontBase fromFontDict(PDFRef ref,String fontName, float fontSize, int color, int docIndex,PdfPageRenderer pdf)
	{
		PdfXrefTable xref = pdf.getPageResource(docIndex).getResources().getResolver();
		// Only the RGB part of the colour takes part in building and matching metrics.
		FontMetrics metrics = buildMetrics(xref, ref, fontName, fontSize, color & 0xFFFFFF);
		FontBase font = fromMetrics(metrics,pdf);
		cache.addFont(font);
		return font;
	}

	static FontBase fromName(String name, float fontSize, int color, int docIndex, PdfPageRenderer pdf) {
		FontBase font;
		// Yields FontMetrics for a live match, a PDFRef for a page resource entry, or null.
		Object found = findCachedFont(name, fontSize, color, docIndex, pdf);
		if (found instanceof FontMetrics) {
			font = fromMetrics((FontMetrics) found,pdf);
		} else if (found instanceof PDFRef) {
			// Returns early because fromFontDict already adds the result to the cache.
			return fromFontDict((PDFRef) found,name,fontSize,color,docIndex,pdf);
		}
		else {
			font = fromNameAndEncoding(name, fontSize, color, null,pdf);
		}
		cache.addFont(font);
		return font;
	}

	static FontBase fromNameAndEncoding(String fontName,float fontSize, int color, String encoding, PdfPageRenderer pdf) {
		FontBase font;
		int col = color & 0xFFFFFF;
		// The cache key is name, size, RGB colour and encoding. On a miss, any name that is not a
		// standard Type1 font becomes a CjkFont.
		font = cache.findFont(fontName, fontSize, col, encoding);
		if (font == null) {
			if (StandardType1Font.isStandard(fontName)) {
				font = new StandardType1Font( fontName, fontSize, col, encoding,pdf);
			} else {
				font = new CjkFont( fontName, fontSize, col, encoding,pdf);
			}
			cache.addFont(font);
		}
		return font;
	}

	static FontBase fromMetrics(FontMetrics metrics,PdfPageRenderer pdf) {
		FontBase font = cache.findFontByDescriptor(metrics);
		if (font == null) {
			// Metrics-based fonts: standard names first, then vertical fonts as CjkFont, and
			// everything else as Type1Font.
			if (StandardType1Font.isStandard(metrics.font.resourceName)) {
				font = new StandardType1Font(metrics,pdf);
			} else if (metrics.font.isVertical()) {
				font = new CjkFont(metrics,pdf);
			} else {
				font = new Type1Font(metrics,pdf);
			}
			cache.addFont(font);
		}
		return font;
	}

	FontBase(String fontName, float size, int color, String encoding, PdfPageRenderer pdf) {
		this.fontName = fontName;
		pdfDoc = pdf;
		alias = encoding;
		metrics = loadMetrics(size, color);
		// The reference is recorded only if the loaded font has one; fallback fonts may have none.
		if (metrics.font.getRef() != null)
			entries.add(metrics.font.getRef());
	}

	protected static FontMetrics buildMetrics(PdfXrefTable xref, PDFRef ref, String name, float size, int color) {
		PDFDict fontDict = (PDFDict) xref.getObject(ref);
		GfxFont gfxFont = GfxFont.createFont(xref, "/" + name, ref, fontDict);
		prepareFont(gfxFont);
		// Points scaled by 300/72.
		int emSize = (int) (4.1666665f * size + 0.5f);
		FontMetrics metrics = new FontMetrics(emSize, color, true, false, 0, 0, 100, 0, 0, 100, 0, gfxFont, FontMetrics.computeKey(emSize, color,
				true, false, 0, 0, 100, 0, 0, 100, 0, gfxFont));
		return metrics;
	}

	FontBase(FontMetrics metrics,PdfPageRenderer pdf) {
		fontName = metrics.font.getDisplayName();
		entries.add(metrics.font.getRef());
		pdfDoc = pdf;
		this.metrics = metrics;
		// Mode 1 marks metrics taken from an existing font rather than a fallback.
		fontMode = 1;
	}

	/**
	 * Reuses the renderer's view for this font key when it is within 2 em units and has the same
	 * colour (fontMode 1). Otherwise it builds a fallback font from createDict(1) and sets
	 * fontMode 2 and usesFallback.
	 */
	protected FontMetrics loadMetrics(float fontSize, int color) {
		int size = (int) (4.1666665f * fontSize + 0.5f);
		FontMetrics metrics = pdfDoc.findViewByName(getFontKey());
		if (matches(metrics, size, color)) {
			fontMode = 1;
			usesFallback = false;
		} else {
			fontMode = 2;
			usesFallback = true;
			GfxFont gfxFont = GfxFont.createFont(null, "/" + getFontKey(), null, createDict(1));
			prepareFont(gfxFont);
			metrics = new FontMetrics(size, color, true, false, 0, 0, 100, 0, 0, 100, 0, gfxFont, FontMetrics.computeKey(size, color, true, false,
					0, 0, 100, 0, 0, 100, 0, gfxFont));
		}
		return metrics;
	}

	/**
	 * Maps each code of the font's own encoding to its index in the standard, Symbol or
	 * ZapfDingbats encoding. If every named code is found, the font switches to writing mode 2. If
	 * one is missing while the font has an explicit encoding, glyphIndices and metrics are dropped
	 * and mode 4 stays. Fonts that have metrics must be Gfx8BitFont, or the cast throws.
	 */
	private static void prepareFont(GfxFont font) {
		font.setWritingMode(4);
		if (font.metrics != null) {
			font.glyphIndices = new int[256];
			boolean allMatch = true;
			String[] syms = FontEncodings.standardEncoding;
			if( font.getDisplayName().equals( "Symbol" ) )
			{
				syms = FontEncodings.symbolEncoding;
			}else if( font.getDisplayName().equals( "ZapfDingbats" ) )
			{
				syms = FontEncodings.zapfDingbatsEncoding;
			}
			String[] names;
			boolean useEncoding;
			names = ((Gfx8BitFont) font).getEncoding();
			useEncoding = ((Gfx8BitFont) font).hasEncoding();
			for (int i = 0; i < 256; ++i) {
				String name = names[i];
				if (name == null)
					continue;


				boolean foundSym = false;
				for (int j = 0; j < 256; ++j) {
					String symName = syms[j];
					if (symName == null)
						continue;
					if (name.equals(symName)) {
						font.glyphIndices[i] = j;
						foundSym = true;
						break;
					}
				}
				// Unmatched names are only fatal when the font declares its own encoding;
				// otherwise they are skipped.
				if (!foundSym && useEncoding) {
					allMatch = false;
					break;
				}
			}
			if( allMatch )
			{
				font.setWritingMode(2);
			}else
			{
				font.glyphIndices = null;
				font.metrics = null;
			}

		}
		int type = font.getFontType();

		// Type 5 fonts take their size from the bbox height, e.g. bottom -200 and top 800 give
		// 1000. If that is not positive, they use 1/mat[3], or else 1.
		if (type == 5) {
			font.setWritingMode(3);
			float[] mat = font.getFontMatrix();
			float[] bBox = font.getFontBBox();
			font.fontSize = bBox[3] - bBox[1];
			if (font.fontSize <= 0) {
				if (mat[3] > 0)
					font.fontSize = 1 / mat[3];
				else
					font.fontSize = 1;
			}
		}
	}

	private static Object findCachedFont(String fontName, float fontSize, int color, int docIndex, PdfPageRenderer pdf) {
		int col = color &= 0xFFFFFF;
		int size = (int) (4.1666665f * fontSize + 0.5f);
		// Case1 : Find an exact match
		for (FontMetrics m : (Vector<FontMetrics>) pdf.getLiveViews()) {
			if (m.color == col && Math.abs(m.size - size) <= 2 && m.font != null
					&& (m.font.getDisplayName().equals(fontName) || m.font.resourceName.equals(fontName))) {
				return m;
			}
		}

		// Case2: Name match but not found in cache
		Object resValue = pdf.getPageResource(docIndex).getResources().getResolved("/Font");
		if (resValue instanceof PDFDict) {
			PDFDict fontDict = (PDFDict) resValue;
			Object fontValue = fontDict.getRaw("/" + fontName);
			if (fontValue instanceof PDFRef) {
				return (PDFRef) fontValue;
			}
		}
		return null;
	}

	boolean matches(FontMetrics m, int emSize, int color) {
		// Unlike findCachedFont, this requires the resource name to equal getFontKey and also
		// handles a null m.
		if (m != null && Math.abs(m.size - emSize) <= 2 && m.color == color && getFontKey().equals(m.font.resourceName)) {
			return true;
		}
		return false;
	}

	char[] encodeChars(String content, boolean preferEmbeded) {
		ToUnicodeMap toUnicodeMap = metrics.font.getToUnicode();

		char[] chList = content.toCharArray();
		int length = content.length();
		for (int i = 0; i < length; ++i) {
			// Only chars above 255 are remapped; lower codes pass through unchanged.
			if (chList[i] > 255) {
				int ch = toUnicodeMap.mapChar(chList[i]);
				if ((ch != 0) || preferEmbeded) {
					chList[i] = (char) ch;
				} else {
					// An unmapped char becomes code 164 unless preferEmbeded keeps the raw 0.
					chList[i] = 128 + 36;
				}
			}
		}
		return chList;
	}

	float[] measureChars(char[] chList, int from, int length) {
		float widthList[] = new float[length];
		metrics.font.getCharMetrics(chList, from, length, metrics.size, widthList);
		return widthList;
	}

	float computeWidthScale(float[] widthList) {
		// Computed once; a non-zero result is kept for later calls.
		if (widthScale == 0) {
			// Get it from the font dictionary
			widthScale = metrics.font.getMissingWidth() / 1000;
			if (widthScale == 0 && widthList != null && widthList.length > 0) {
				// Get the average of avg and max widths.
				int length = widthList.length;
				float avg = 0;
				float max = 0;
				for (int i = 0; i < length; ++i) {
					avg += widthList[i];
					if (max < widthList[i]) {
						max = widthList[i];
					}
				}
				// Example: widths 10, 20, 30 give max 30 and mean 20, so (30 + 20)/2 = 25.
				widthScale = (max + avg / length) / 2;
			}
		}
		if (widthScale == 0)
			widthScale = (metrics.size * 3) / 5;
		return widthScale;
	}

	int toPixels(int textSize) {
		int size = 0;
		if (textSize != 0) {
			// Rounds to the nearest unit: 1200 gives (5000 + 50)/100 = 50. Zero instead means 1.2
			// em, e.g. 60 for em 50.
			size = (int) ((textSize * 4.1666665f + 50) / 100);
		} else {
			size = (12 * getEmSize()) / 10;
		}
		return size;
	}

	FontMetrics getMetrics() {
		return metrics;
	}

	protected void putEntry(PDFDict pdfDict, String entryName, Object obj) {
		ContentToken token = new ContentToken();
		token.value = obj;
		if (obj instanceof PDFRef)
			token.type = 10;
		else if (obj instanceof PDFDict)
			token.type = 8;
		else if (obj instanceof PDFArray)
			token.type = 7;
		else if (obj instanceof String)
			token.type = 5;
		// Types other than the four listed leave the token type unset; a null value adds no entry.
		pdfDict.putIfNotNull(entryName, token);
	}

	float getDescent() {
		// Descent is a fixed 24% of the em size rather than a value from the font.
		return metrics.size * 0.24f;
	}

	int getEmSize() {
		return metrics.size;
	}

	int getAscent() {
		// Ascent from the font bounding box (or the font's ascent), scaled by the em size
		// over the bounding box height.
		float ascent2 = 1000.0f;
		float a[] = metrics.font.getFontBBox();
		float b = (int) (a[3] - a[1]);
		if (b == 0)
			b = 1000;
		
		float ascent = a[3];

		if (ascent == 0)
			ascent = metrics.font.getAscent();
		if (ascent == 0)
			ascent = ascent2;

		int res = 0;
		// Example: bbox bottom -200, top 800 and em 50 give 800*50/1000 = 40.
		res = (int) ((ascent * metrics.size) / b);

		return res;
	}

	protected abstract PDFDict createDict(int borderWidth);
	String getFontName() {
		return fontName;
	}

	String getFontKey(){
		return fontName;
	}
}
