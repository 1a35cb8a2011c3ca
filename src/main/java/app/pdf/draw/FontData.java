package app.pdf.draw;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.thinkdroid.pdf.java.rgl.TableDecoder;

/**
 * A built-in font: the glyphs that stand for one of the standard fonts, which documents may use
 * without embedding them. charMetrics holds the width and height of each code in 1/250 of the
 * font size. It is made from the viewer's glyph tables (ShapeTable), or from the platform
 * typeface that stands for the font (forFont), whose widths are measured.
 */
public class FontData {
	public final Metrics charMetrics = new Metrics();
	public Typeface typeface;
	private TableDecoder decoder;
	private int variant;
	private Paint paint;

	/** Widths (Ws) and heights (Hs) of the 256 codes. */
	public static class Metrics {
		public short[] Ws = new short[256];
		public short[] Hs = new short[256];
	}

	public FontData(short[] widths, short[] heights, TableDecoder decoder, int variant) {
		System.arraycopy(widths, 0, charMetrics.Ws, 0, 256);
		System.arraycopy(heights, 0, charMetrics.Hs, 0, 256);
		this.decoder = decoder;
		this.variant = variant;
	}

	private FontData(Typeface typeface) {
		this.typeface = typeface;
		paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(1000);
		Paint.FontMetrics fm = paint.getFontMetrics();
		short h = (short) ((fm.descent - fm.ascent) / 4);
		for (int c = 32; c < 256; ++c) {
			charMetrics.Ws[c] = (short) (paint.measureText(String.valueOf((char) c)) / 4);
			charMetrics.Hs[c] = h;
		}
	}

	/** The built-in font for a standard font name (after a subset prefix), or null for others. */
	public static FontData forFont(String name) {
		if (name == null) {
			return null;
		}
		String n = name.substring(name.indexOf('+') + 1).replace(" ", "").replace(",", "-");
		Typeface base;
		if (n.startsWith("Helvetica") || n.startsWith("Arial")) {
			base = Typeface.SANS_SERIF;
		} else if (n.startsWith("Times")) {
			base = Typeface.SERIF;
		} else if (n.startsWith("Courier")) {
			base = Typeface.MONOSPACE;
		} else if (n.startsWith("Symbol") || n.startsWith("ZapfDingbats")) {
			base = Typeface.DEFAULT;
		} else {
			return null;
		}
		boolean bold = n.contains("Bold");
		boolean italic = n.contains("Italic") || n.contains("Oblique");
		int style = bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL);
		return new FontData(Typeface.create(base, style));
	}

	/** Width of text in thousandths of the font size. */
	public synchronized float width(String text) {
		return paint != null ? paint.measureText(text) : 0;
	}
}
