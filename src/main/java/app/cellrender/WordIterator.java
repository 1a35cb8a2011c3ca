package app.cellrender;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the alternating runs of ASCII and non-ASCII characters on a text
 * line.
 */
class WordIterator implements Iterator {

	// number of segments on the line
	private int segmentCount;

	// segment where the current run starts
	int segIndex;

	// char position in that segment where the current run starts
	int charIndex;

	// styled text line, used to break into runs
	private TextLine line;

	// start of the last non-ASCII run
	private int wordStartSeg;
	private int wordStartChar;

	// start of the last ASCII run
	private int spaceStartSeg;
	private int spaceStartChar;

	// true while inside a run of ASCII characters
	private boolean inSpace;

	// get a segment from a new segment start to end
	private void appendRange(TextLine wordLine, int st, int ed, int stChar, int edChar) {
		// Appends line text from (st, stChar) up to (ed, edChar). Middle segments are shared, and
		// an edChar of 0 takes nothing from segment ed.
		if (st == ed) {
			TextSegment segment = this.line.segmentAt(st);
			segment = segment.substring(stChar, edChar);
			wordLine.appendSegment(segment);
			return;
		}
		TextSegment segment = this.line.segmentAt(st);
		wordLine.appendSegment(segment.substringFrom(stChar));
		for (int i = st + 1; i < ed; ++i) {
			segment = this.line.segmentAt(i);
			wordLine.appendSegment(segment);
		}
		if (edChar > 0) {
			wordLine.appendSegment(this.line.segmentAt(ed).substring(0, edChar));
		}
	}

	/**
	 * The first char of the first non-empty segment picks the starting mode. A line with only
	 * empty segments starts in ASCII mode.
	 */
	public void rewind() {
		this.inSpace = true;
		int segCount = this.line.getSegmentCount();
		for (int i = 0; i < segCount; ++i) {
			TextSegment segment = this.line.segmentAt(i);
			if (segment.length() > 0) {
				char firstChar = segment.charAt(0);
				this.inSpace = LineBreakIterator
						.isAscii(firstChar);
				break;
			}
		}
		this.segIndex = 0;
		this.charIndex = 0;
		this.spaceStartSeg = 0;
		this.spaceStartChar = 0;
		this.wordStartSeg = 0;
		this.wordStartChar = 0;
	}

	/**
	 * Throws IllegalArgumentException for a line with no segments.
	 */
	public void setLine(TextLine wordLine) {
		int segments = wordLine.getSegmentCount();
		if (segments < 1) {
			throw new IllegalArgumentException("empty text");
		}
		this.line = wordLine;
		this.segmentCount = segments;
		rewind();
	}

	/**
	 * Returns the next run on the line.
	 * 
	 * @return next run
	 */
	public TextLine nextWordLine() {
		// Returns a pooled line owned by the caller. It holds the run that ends at the first
		// change between ASCII and non-ASCII, and the position moves to where the next run begins.
		TextLine textLine = this.line;
		TextLine wordLine = TextLine.obtain(textLine.getPaint(), textLine.getZoom());
		int segStart = this.segIndex;
		int chStart = this.charIndex;
		int textLen = 0;
		for (; segStart < this.segmentCount; ++segStart) {
			TextSegment segment = textLine.segmentAt(segStart);
			String text = segment.getText();
			textLen = text.length();
			for (; chStart < textLen; ++chStart) {
				char c = text.charAt(chStart);
				if (LineBreakIterator.isAscii(c)) {
					if (!this.inSpace) {
						this.inSpace = true;
						this.segIndex = segStart;
						this.charIndex = chStart;
						this.spaceStartSeg = segStart;
						this.spaceStartChar = chStart;
						appendRange(wordLine, this.wordStartSeg, segStart, this.wordStartChar, chStart);
						return wordLine;
					}
					continue;
				}
				if (this.inSpace) {
					this.inSpace = false;
					this.segIndex = segStart;
					this.charIndex = chStart;
					this.wordStartChar = chStart;
					this.wordStartSeg = segStart;
					appendRange(wordLine, this.spaceStartSeg, segStart, this.spaceStartChar, chStart);
					return wordLine;
				}
			}
			chStart = 0;
		}
		// Thrown once every run has been returned.
		if (this.segIndex >= this.segmentCount) {
			throw new NoSuchElementException();
		}
		// The loop ended at segmentCount, so segStart - 1 is the last segment and textLen is its
		// length. The final run reaches to its end.
		appendRange(wordLine, this.segIndex, segStart - 1, this.charIndex, textLen);
		this.segIndex = this.segmentCount;
		this.charIndex = 0;
		return wordLine;
	}

	/* Implementation of Iterator interface */

	public boolean hasNext() {
		return segIndex < this.segmentCount;
	}

	public Object next() {
		return nextWordLine();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
