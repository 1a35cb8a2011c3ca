package app.cellrender;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Line of text, part of wrapped multi-line text. Contains a list of styled text
 * segments, and also keeps track of the overall dimensions of the line:
 * <ul>
 * <li>The width of the line is the sum of the widths of its segments.</li>
 * <li>The height of the line is the max height of the segments.</li>
 * </ul>
 */
public class TextLine implements CharSequence {

	// the Paint that was passed in, or a new one if none was given
	Paint paint;

	// width of the line (total)
	private float width;

	// height of the line (leading + descent - ascent of the highest segment)
	private float height;
	
	// distance from the top of the line down to the line's baseline
	private float baseline;

	// list of segments, from left to right, which form this line.
	// each contains a String, a CellFont, and Paint.
	private ArrayList segments;

	// Paint.getFontMetrics() stores data into an object we pass in the call.
	private Paint.FontMetrics metrics = new Paint.FontMetrics();

	// zoom factor (scale) applied to the segments
	private float zoom;

	// recycle pool of unused lines
	private static ArrayList pool = new ArrayList();
	/**
	 * At most 10 idle lines are kept; lines recycled beyond that are simply dropped.
	 */
	private static final int POOL_LIMIT = 10;

	public TextLine(Paint baseFont, float zoomFactor) {
		this.zoom = zoomFactor;
		this.segments = new ArrayList();
		this.paint = (null == baseFont) ? new Paint() : baseFont;
	}

	/**
	 * Every segment of every line also goes back to the segment pool, so none of these lines or
	 * their segments may be used afterwards.
	 */
	public static void recycleAll(List lines) {
		Iterator it = lines.iterator();
		while (it.hasNext()) {
			TextLine.recycle((TextLine) it.next());
		}
	}

	/**
	 * Reuses the most recently recycled line. It was zeroed by clear() in recycle(), and reset()
	 * gives it the new paint and zoom.
	 */
	public static TextLine obtain(Paint baseFont, float zoomFactor) {
		return pool.isEmpty() ? new TextLine(baseFont, zoomFactor)
				: ((TextLine) TextLine.pool.remove(TextLine.pool.size() - 1))
						.reset(baseFont, zoomFactor);
	}

	/**
	 * Segments are returned to the segment pool before the line is cleared. The line itself is
	 * pooled only while the pool holds fewer than POOL_LIMIT lines.
	 */
	public static void recycle(TextLine line) {
		int n = line.segments.size();
		for (int i = 0; i < n; ++i) {
			TextSegment.recycle((TextSegment) line.segments.get(i));
		}
		line.clear();
		if (TextLine.pool.size() < TextLine.POOL_LIMIT) {
			TextLine.pool.add(line);
		}
	}

	/**
	 * Width always grows by the segment width. Height and baseline change only when this segment
	 * is taller than any seen so far. Example: heights 14 then 18 with descent 4 give height 18
	 * and baseline 14.
	 */
	private void accumulate(TextSegment seg) {
		this.width += seg.width;
		if (seg.height > this.height) {
			this.height = seg.height;
			Paint.FontMetrics fm = this.metrics;
			seg.paint.getFontMetrics(fm);
			this.baseline = this.height - fm.descent;
		}
	}

	/**
	 * Returns chars [from, to) as a new pooled line. Throws IndexOutOfBoundsException when to < 0,
	 * from > to, or from is at or past the total length. Segments lying wholly inside the range
	 * are shared, not copied.
	 */
	public TextLine subLine(int from, int to) {
		int n;
		if ((to < 0) || (from > to))
			throw new IndexOutOfBoundsException();
		TextSegment seg = null;
		int segIndex = 0;
		// character offset at which the segment holding 'from' starts
		int startChar = 0;
		for (n = this.segments.size(); segIndex < n; ++segIndex) {
			seg = (TextSegment) this.segments.get(segIndex);
			// Stops at the segment holding 'from' and then rewinds startChar to that segment's
			// first char. Example: segments "ab", "cde" and from = 3 give segIndex 1, startChar 2.
			if ((startChar += seg.length()) > from) {
				startChar -= seg.length();
				break;
			}
		}
		if (segIndex >= n) {
			throw new IndexOutOfBoundsException();
		}
		TextLine subLine = TextLine.obtain(this.paint, this.zoom);
		int offset = from - startChar;
		// The range runs past the end of the first segment, so whole segments are taken until 'to'
		// is reached.
		if (startChar + seg.length() < to) {
			TextSegment piece = seg.substringFrom(offset);
			int taken = startChar + seg.length();
			while (taken < to) {
				subLine.appendSegment(piece);
				if (++segIndex >= n) {
					throw new IndexOutOfBoundsException();
				}
				piece = (TextSegment) this.segments.get(segIndex);
				taken += piece.length();
			}
			// Cuts the last segment at 'to', counted from that segment's own start.
			subLine.appendSegment(piece.substring(0, to - (taken - piece.length())));
		} else {
			subLine.appendSegment(seg.substring(from - startChar, to - startChar));
		}
		return subLine;
	}

	/**
	 * Width, height and baseline are not touched here. Lines handed out by obtain() were already
	 * zeroed by recycle().
	 */
	public TextLine reset(Paint baseFont, float zoomFactor) {
		this.zoom = zoomFactor;
		this.paint = (null == baseFont) ? new Paint() : baseFont;
		this.segments.clear();
		return this;
	}

	public TextSegment segmentAt(int index) {
		return (TextSegment) this.segments.get(index);
	}

	public void clear() {
		this.segments.clear();
		this.width = 0.0f;
		this.height = 0.0f;
		this.baseline = 0.0f;
	}

	/**
	 * Does nothing when the zoom is unchanged. Otherwise every segment is re-measured and the
	 * totals are rebuilt from it.
	 */
	public void setZoom(float zoomFactor) {
		if (this.zoom != zoomFactor) {
			this.zoom = zoomFactor;
			this.height = 0.0f;
			this.width = 0.0f;
			Iterator it = this.segments.iterator();
			while (it.hasNext()) {
				TextSegment seg = (TextSegment) it.next();
				seg.setZoom(zoomFactor);
				accumulate(seg);
			}
		}
	}

	public void append(String text, CellFont cellFont) {
		appendSegment(TextSegment.obtain(this.paint, text, cellFont, this.zoom));
	}

	/**
	 * Rescales the other line to this zoom, then shares its segments rather than copying them.
	 */
	void appendLine(TextLine other) {
		other.setZoom(this.zoom);
		int n = other.getSegmentCount();
		for (int i = 0; i < n; ++i) {
			appendSegment(other.segmentAt(i));
		}
	}

	/**
	 * Rescales the segment to this line's zoom before its size is added to the totals.
	 */
	public void appendSegment(TextSegment seg) {
		if (seg.zoom != this.zoom) {
			seg.setZoom(this.zoom);
		}
		this.segments.add(seg);
		accumulate(seg);
	}

	public boolean isEmpty() {
		return this.segments.isEmpty();
	}

	public Paint getPaint() {
		return this.paint;
	}

	public int getSegmentCount() {
		return this.segments.size();
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
	
	public float getBaseline() {
		return this.baseline;
	}

	public float getZoom() {
		return this.zoom;
	}

	public int length() {
		int totalLen = 0;
		Iterator it = this.segments.iterator();
		while (it.hasNext()) {
			TextSegment seg = (TextSegment) it.next();
			totalLen += seg.length();
		}
		return totalLen;
	}

	/**
	 * Walks the segments from the start, so the cost grows with the segment count.
	 */
	public char charAt(int position) {
		if (position < 0)
			throw new StringIndexOutOfBoundsException(position);
		int accuLen = 0;
		Iterator it = this.segments.iterator();
		while (it.hasNext()) {
			TextSegment seg = (TextSegment) it.next();
			accuLen += seg.length();
			if (accuLen > position) {
				int offset = position - (accuLen - seg.length());
				return seg.charAt(offset);
			}
		}
		throw new StringIndexOutOfBoundsException(position);
	}

	/**
	 * The result is a pooled TextLine that shares segments with this one.
	 */
	public CharSequence subSequence(int start, int end) {
		return subLine(start, end);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		Iterator it = this.segments.iterator();
		while (it.hasNext()) {
			TextSegment seg = (TextSegment) it.next();
			builder.append(seg.toString());
		}
		return builder.toString();
	}
}
