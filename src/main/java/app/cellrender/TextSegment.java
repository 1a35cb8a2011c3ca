package app.cellrender;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.ArrayList;

/**
 * Short segment of text styled with the same font. Contains a String, a
 * CellFont, and a text Paint.
 * 
 * Segments are obtained from, and recycled into, a static pool.
 */
public class TextSegment implements CharSequence {
	/**
	 * Each segment has its own Paint copied from the base font, so applying the cell font never
	 * alters the caller's Paint.
	 */
	Paint paint;

	// segment width (measured text width)
	float width;

	// segment height
	float height;

	// vertical offset of segment from text baseline (for superscript and subscript text)
	float offset;

	// style properties of this text segment
	CellFont font;

	// actual text of this segment
	String text;

	// current zoom (scale factor)
	float zoom;

	// application-wide static object used to measure text segments
	private static TextMeasurer measurer = new TextMeasurer();

	// Paint.getFontMetrics() stores font metrics data into an object we pass in
	private Paint.FontMetrics metrics = new Paint.FontMetrics();

	// recycle pool
	private static ArrayList pool = new ArrayList();

	// maximum number of segments in the recycle pool
	private static final int POOL_LIMIT = 50;

	/**
	 * Throws IllegalArgumentException for a null paint, text or font, or for a zoom <= 0.
	 */
	public TextSegment(Paint baseFont, String str, CellFont cellFont,
			float zoomFactor) {
		TextSegment.validateArgs(baseFont, str, cellFont, zoomFactor);
		this.text = str;
		this.font = cellFont;
		this.paint = new Paint();
		this.paint.set(baseFont);
		setZoom(zoomFactor);
	}

	/**
	 * Up to 50 segments are kept. A pooled segment keeps its text until reused, so callers must
	 * stop using it once recycled.
	 */
	public static void recycle(TextSegment segment) {
		if (TextSegment.pool.size() < TextSegment.POOL_LIMIT) {
			TextSegment.pool.add(segment);
		}
	}

	/**
	 * Reuses the most recently recycled segment and re-measures it for the new text, font and
	 * zoom.
	 */
	public static TextSegment obtain(Paint baseFont, String str,
			CellFont cFont, float zoomFactor) {
		return pool.isEmpty() ? new TextSegment(baseFont, str, cFont, zoomFactor)
		            : ((TextSegment) TextSegment.pool.remove(TextSegment.pool.size() - 1))
		                .reset(baseFont, str, cFont, zoomFactor);
	}

	private static void validateArgs(Paint baseFont, String str,
			CellFont cFont, float zoomFactor) {
		String msg = baseFont == null ? "baseFont is null"
		            : str == null ? "content is null"
		                : cFont == null ? "cellFont is null"
		                    : zoomFactor <= 0f ? ("invalid zoomFactor: "+zoomFactor)
		                        : null;
		if (msg != null) {
			throw new IllegalArgumentException(msg);
		}
	}

	public float getWidth() {
		return this.width;
	}

	/**
	 * Offset 0 returns this very object; any other offset returns a new pooled segment.
	 */
	TextSegment substringFrom(int offset) {
		return (offset == 0) ? this : TextSegment.obtain(this.paint, this.text.substring(offset), this.font, this.zoom);
	}

	/**
	 * The full range returns this very object; any other range returns a new pooled segment.
	 */
	TextSegment substring(int offset, int limit) {
		return (offset == 0 && limit == this.text.length()) ? this : TextSegment.obtain(this.paint, this.text.substring(offset, limit), this.font, this.zoom);
	}

	public TextSegment reset(Paint baseFont, String str, CellFont cFont,
			float zoomFactor) {
		validateArgs(baseFont, str, cFont, zoomFactor);

		this.text = str;
		this.font = cFont;
		this.paint.set(baseFont);
		setZoom(zoomFactor);

		return this;
	}

	/**
	 * Keeps this segment's style and zoom with new text; used for runs of spaces.
	 */
	TextSegment withText(String str) {
		return TextSegment.obtain(this.paint, str, this.font, this.zoom);
	}

	public void setZoom(float zoomFactor) {
		this.zoom = zoomFactor;
		CellRenderer.applyFont(this.paint, this.font, zoomFactor);

		// The measurer is shared by all segments, so it is re-pointed at this paint before every
		// measure.
		TextMeasurer measurer = TextSegment.measurer;
		measurer.setPaint(this.paint);

		this.width = measurer.measure(this.text);

		Paint.FontMetrics metrics = this.metrics;
		this.paint.getFontMetrics(metrics);
		// Ascent is negative in FontMetrics: ascent -14, descent 4 and leading 0 give a height of
		// 18.
		this.height = metrics.leading + metrics.descent - metrics.ascent;

		// When both flags are set, superscript wins.
		if (this.font.isSuperscript()) {
			this.offset = CellRenderer.halfAscent(metrics);
		} else {
			if (this.font.isSubscript()) {
				this.offset = CellRenderer.lineHeightBelow(metrics);
			} else {
				this.offset = 0;
			}
		}
	}

	public CellFont getFont() {
		return this.font;
	}

	public String getText() {
		return this.text;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public char charAt(int location) {
		return this.text.charAt(location);
	}

	public int length() {
		return this.text.length();
	}

	/**
	 * Unlike substring(), this clones the CellFont. The full range still returns this very object.
	 */
	public CharSequence subSequence(int offset, int limit) {
		if (offset == 0 && limit == this.text.length())
			return this;
		Paint paint = new Paint();
		paint.set(this.paint);
		CellFont font = (CellFont) this.font.clone();
		return TextSegment.obtain(paint, this.text.substring(offset, limit), font, this.zoom);
	}

	public String toString() {
		return this.text;
	}
}
