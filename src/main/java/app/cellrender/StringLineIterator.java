package app.cellrender;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates individual wrapped lines on a multi-line string. Breaks lines if
 * they are longer than the specified max width.
 */
public class StringLineIterator implements Iterator {

	private TextMeasurer measurer;

	private float maxWidth;

	/**
	 * pos is the next unread char, wordStart the start of the current word, and spaceCount the
	 * number of spaces that followed it.
	 */
	private int pos;
	private int wordStart;
	private int spaceCount;

	private String text;
	private Paint paint;

	private float spaceWidth;
	private float lineWidth;

	// number of characters in the text
	private int length;

	private StringBuilder buffer;

	private WordSplitIterator wordSplitter;

	/**
	 * Leaves text and paint unset, so restart() must be called before use.
	 */
	StringLineIterator() {
		measurer = new TextMeasurer();
		buffer = new StringBuilder();
		wordSplitter = new WordSplitIterator();
	}

	public StringLineIterator(String str, Paint baseFont, float area) {
		this();
		init(str, baseFont, area);
	}

	/**
	 * Returns the index of the char at which to split, so that the measured
	 * chars before it fit into the given width.
	 * 
	 * @param str
	 *            String to split. Must be at least one char in length.
	 * @param start
	 *            Index from which measure chars
	 * @param paint
	 *            Paint used to measure the chars
	 * @param maxWidth
	 *            Max allowed width
	 * @param forSingleWord
	 *            true to keep the first char even if it doesn't fit
	 * @return char index for split
	 */
	private static int findBreakIndex(String str, int start, Paint paint,
			float maxWidth, boolean forSingleWord) {
		int len = str.length();
		int index = start + 1;
		float accu = 0;
		float cwid = paint.measureText(String.valueOf(str.charAt(start)));

		if (!(cwid > maxWidth)) {
			accu += cwid;
			for (; index < len; ++index) {
				char ch = str.charAt(index);
				cwid = paint.measureText(String.valueOf(ch));
				accu += cwid;
				// Example: maxWidth 20 with 8-wide chars sums to 8, 16, 24, so start + 2 is
				// returned.
				if (accu > maxWidth) {
					break;
				}
			}
		} else {
			// A first char that is too wide is still kept when forSingleWord is set, giving start
			// + 1.
			if (!forSingleWord)
				--index;
		}

		return index;
	}

	static boolean isAscii(char ch) {
		return ((ch & 0xff80) == 0);
	}

	/**
	 * baseFont must not be null; both the space width and the measurer depend on it.
	 */
	private void init(String str, Paint baseFont, float area) {
		this.text = str;
		this.paint = baseFont;
		this.maxWidth = area;

		this.length = str.length();
		this.spaceWidth = baseFont.measureText(" ");
		this.measurer.setPaint(baseFont);
	}

	private String flushLine() {
		String line = this.buffer.toString();
		clearLine();
		return line;
	}

	private void clearLine() {
		this.spaceCount = 0;
		this.lineWidth = 0f;
		this.buffer.setLength(0);
	}

	/**
	 * Returns text from pos up to the next run of spaces, adds those spaces to spaceCount, and
	 * leaves pos on the first char after them. Returns null only when pos is already at the end.
	 */
	private String nextWord() {
		boolean spaceSection = false;
		int length = this.length;
		String text = this.text;
		int spaceStart = -1;
		this.wordStart = this.pos;
		for (int index = this.pos; index < length; ++index) {
			char ch = text.charAt(index);
			if (ch == ' ') {
				++this.spaceCount;
				if (!spaceSection) {
					spaceSection = true;
					spaceStart = index;
				}
				continue;
			}
			if (spaceSection) {
				int pos = this.pos;
				this.pos = index;
				return text.substring(pos, spaceStart);
			}
		}
		if (this.pos < length) {
			int pos = this.pos;
			this.pos = length;
			return spaceSection ? text.substring(pos, spaceStart) : text.substring(pos);
		}
		return null;
	}

	public void reset() {
		this.pos = 0;
		clearLine();
	}

	public void restart(String str, Paint baseFont, float area) {
		reset();
		init(str, baseFont, area);
	}

	/**
	 * Implementation of the Iterator interface. Returns next line of text that
	 * is no longer than the specified max width.
	 * 
	 * @return the next line
	 */
	public String nextLine() {
		String line = null;

		TextMeasurer textMeasurer = measurer;
		StringBuilder buffer = this.buffer;
		float maxWidth = this.maxWidth;
		int length = this.length;

		while (this.pos < length) {
			line = nextWord();
			float width = textMeasurer.measure(line);
			this.lineWidth += width;
			if (!(this.lineWidth <= maxWidth)) {
				this.lineWidth -= width;

				WordSplitIterator splitIterator = this.wordSplitter;
				splitIterator.setText(line);

				// total characters appended
				int ttlLen = 0;

				while (splitIterator.hasNext()) {
					String run = splitIterator.nextRun();
					width = textMeasurer.measure(run);
					this.lineWidth += width;

					if (!(this.lineWidth <= maxWidth)) {
						this.lineWidth -= width;

						// On an empty line at least one char is forced, so every call makes
						// progress.
						boolean onlyOneChar = (this.lineWidth == 0f);

						// An ASCII run on a partly filled line moves whole to the next line;
						// otherwise the run is split at the last char that fits.
						if (onlyOneChar || !isAscii(run.charAt(0))) {
							// split the run at the last char that fits
							int breakIndex = findBreakIndex(run, 0, this.paint,
									(maxWidth - this.lineWidth), onlyOneChar);

							String part = run.substring(0, breakIndex);

							// The part is measured as a whole, which can differ from the sum of
							// the per-char widths used to find the cut.
							this.lineWidth += this.paint.measureText(part);
							buffer.append(part);

							ttlLen += breakIndex;

							if (breakIndex == run.length()) {
								// we used the whole current run
								// so try obtaining more...
								continue;
							}
						}
						// Resumes right after what this line took from the word. Example: a word
						// starting at 10 with 5 chars placed resumes at 15.
						this.pos = ttlLen + this.wordStart;
						return flushLine();
					} else {
						// run fits, append to line
						buffer.append(run);
						ttlLen += run.length();
					}
				}
			} else {
				buffer.append(line);
			}

			// If the spaces overflow the line, it ends without them. pos is already past them, so
			// they are dropped from the output.
			this.lineWidth += this.spaceWidth * this.spaceCount;

			if (this.lineWidth > maxWidth) {
				line = flushLine();
				return line;
			}

			// Spaces reach the buffer only when they fit.
			for (int sp = this.spaceCount - 1; sp >= 0; --sp) {
				buffer.append(' ');
			}

			this.spaceCount = 0;
		}
		if (this.pos == length) {
			if (buffer.length() > 0) {
				line = flushLine();
			}
		} else {
			throw new NoSuchElementException();
		}

		// Null when called with no text left to read.
		return line;
	}

	/* Implementation of Iterator interface */

	public boolean hasNext() {
		return this.pos < this.length;
	}

	public Object next() {
		return nextLine();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
