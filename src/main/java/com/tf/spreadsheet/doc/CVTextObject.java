/*
 * Holds the text of a text box or comment together with its formatting runs, alignments, lock flag
 * and colour index. setText keeps a cached short length in step with the text. clone gives an
 * independent runs array. Null text or runs are stored as empty values, so the getters never
 * return null.
 */
package com.tf.spreadsheet.doc;

import app.model.ShortTriple;

import com.tf.drawing.IClientTextbox;

/**
 * The text of a sheet's text box or comment: the characters, their formatting runs (from which
 * character which font), the alignment and whether the text is locked.
 */
public class CVTextObject implements IClientTextbox, Cloneable {

	private String text = "";
	private ShortTriple[] runs = new ShortTriple[0];
	/**
	 * setText refreshes this from the text, but setTextLength can set it to a value that differs
	 * from the text's real length.
	 */
	private short textLength;
	private int horizontalAlign;
	private int verticalAlign;
	private int paragraphAlignment;
	private int textAlignment;
	private boolean locked;
	private byte colorIndex;

	public CVTextObject() {
	}

	public CVTextObject(String text, ShortTriple[] runs) {
		setText(text);
		setRuns(runs);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Null becomes an empty string, so getText never returns null and the length below is 0.
		this.text = text == null ? "" : text;
		// The cast to short wraps for texts longer than 32767 characters and gives a negative
		// length.
		this.textLength = (short) this.text.length();
	}

	/** The formatting runs: first character (code) and font index (flags) of each run. */
	public ShortTriple[] getRuns() {
		return runs;
	}

	public void setRuns(ShortTriple[] runs) {
		// Null becomes an empty array, so callers can loop over getRuns without a null check.
		this.runs = runs == null ? new ShortTriple[0] : runs;
	}

	public void setFormattingRuns(ShortTriple[] runs) {
		setRuns(runs);
	}

	public short getTextLength() {
		return textLength;
	}

	public void setTextLength(short length) {
		textLength = length;
	}

	public int getHorizontalAlign() {
		return horizontalAlign;
	}

	public void setHorizontalAlign(int align) {
		horizontalAlign = align;
	}

	public int getVerticalAlign() {
		return verticalAlign;
	}

	public void setVerticalAlign(int align) {
		verticalAlign = align;
	}

	public int getParagraphAlignment() {
		return paragraphAlignment;
	}

	public void setParagraphAlignment(int align) {
		paragraphAlignment = align;
	}

	public int getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(int align) {
		textAlignment = align;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public byte getColorIndex() {
		return colorIndex;
	}

	public void setColorIndex(byte index) {
		colorIndex = index;
	}

	@Override
	public CVTextObject clone() {
		try {
			CVTextObject copy = (CVTextObject) super.clone();
			// Copying the array lets one copy's runs be replaced without touching the other's,
			// though both still share the same ShortTriple objects.
			copy.runs = runs.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone cannot throw here.
			throw new AssertionError(e);
		}
	}
}
