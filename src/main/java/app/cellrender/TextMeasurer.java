package app.cellrender;

import android.graphics.Paint;

/**
 * Helper class that encapsulates measurement of text segments. Breaks strings
 * into chunks whose size depends on the width of "W", measures each chunk, and
 * returns the sum.
 */
public class TextMeasurer {

	// maximum number of characters measured at once
	private int chunkSize;

	// android paint object required by paint.measureText calls
	private Paint paint;

	public TextMeasurer() {
	}

	/**
	 * Measures in pieces of at most chunkSize chars and adds up the widths. setPaint() must have
	 * run first so that chunkSize and paint are set.
	 */
	public float measure(String text) {
		int sl = text.length();
		if (sl < this.chunkSize) return this.paint.measureText(text);
		int chunks = sl / this.chunkSize;
		float result = 0.0f;
		int start = 0;
		for (int i = 0; i < chunks; ++i) {
			int end = start + this.chunkSize;
			result += this.paint.measureText(text, start, end);
			start = end;
		}
		return result + this.paint.measureText(text, start, sl);
	}

	/**
	 * Call after all properties (paint, zoom) are configured.
	 */
	public void setPaint(Paint paint) {
		if (paint == null) {
			throw new NullPointerException("null parameter");
		}
		// Example: "W" measuring 10 gives 10 * 2 + 0.5 = 20.5, truncated to 20, so 32767 / 20 =
		// 1638 chars per piece.
		float averageCharWidth = paint.measureText("W");
		averageCharWidth = (averageCharWidth * 2f) + 0.5f;
		int limit = 32767 / (int) averageCharWidth;
		this.chunkSize = limit;
		this.paint = paint;
	}
}
