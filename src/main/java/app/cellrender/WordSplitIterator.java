package app.cellrender;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the alternating runs of ASCII and non-ASCII characters of an input
 * string. This is utility class used by {@link StringLineIterator}.
 */
class WordSplitIterator implements Iterator {

	// length of current text
	private int length;

	// start of the current ASCII run
	private int wordStart;

	// start of the current non-ASCII run
	private int runStart;

	// current position of enumerator
	private int pos;

	// text to process
	private String text;

	// true when we are in an ASCII run, false when we are in a non-ASCII run
	private boolean inWord;

	/**
	 * The text must be non-empty; its first char sets the starting mode.
	 */
	public void reset() {
		this.inWord = StringLineIterator.isAscii(this.text.charAt(0));
		this.pos = 0;
		this.wordStart = 0;
		this.runStart = 0;
	}

	/**
	 * Throws IllegalArgumentException for an empty string, since reset() reads char 0.
	 */
	public void setText(String str) {
		int len = str.length();
		if (len < 1) {
			throw new IllegalArgumentException("empty string");
		}
		this.text = str;
		this.length = len;
		reset();
	}

	/**
	 * Returns the text up to the next change between ASCII and non-ASCII. Example: "ab東京" gives
	 * "ab", then "東京". pos is left where the next run begins, and the last run reaches to the end
	 * of the text.
	 */
	public String nextRun() {
		String text = this.text;
		int length = this.length;
		for (int position = this.pos; position < length; ++position) {
			char ch = text.charAt(position);
			if (StringLineIterator.isAscii(ch)) {
				if (!this.inWord) {
					this.inWord = true;
					this.wordStart = position;
					String result = text.substring(this.runStart, position);
					this.pos = position;
					return result;
				}
			} else {
				if (this.inWord) {
					this.inWord = false;
					this.runStart = position;
					String result = text.substring(this.wordStart, position);
					this.pos = position;
					return result;
				}
			}
		}
		if (this.pos < length) {
			int pos = this.pos;
			this.pos = length;
			return text.substring(pos);
		}
		// Thrown once the last run has been returned.
		throw new NoSuchElementException();
	}

	/* Implementation of Iterator interface */

	@Override
	public boolean hasNext() {
		return this.pos < this.length;
	}

	@Override
	public Object next() {
		return nextRun();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
