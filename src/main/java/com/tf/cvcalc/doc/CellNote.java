/*
 * Holds one cell note: a range, a bit mask of flags and several optional texts. Each text setter
 * also turns on the flag bits that clone later reads to decide which texts to carry over. clone
 * rebuilds a note from a copy of the range and the same flags, then replays those setters. equals
 * compares only the ranges.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

public class CellNote {
	private int flags;
	public static byte[] 	SIGNATURE_A = new byte[] {-48, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11};
	public static byte[] 	SIGNATURE_B = new byte[] {-32, -55, -22, 121, -7, -70, -50, 17, -116, -126, 0, -86, 0, 75, -87, 11};
	public static byte[]	SIGNATURE_C = new byte[] { 3, 3, 0, 0, 0, 0, 0, 0, -64, 0, 0, 0, 0, 0, 0, 70 };
	public static int 		VERSION = 0x0002;
	public static byte[] 	EMPTY_BLOCK = new byte[] {-1, -1, -83, -34, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	public static int FLAG_1 = 0x0001;
	public static int FLAG_2 = 0x0002;
	/**
	 * This is decimal 20, which is bits 0x10 and 0x04 together, so hasTwoFlag is true only when
	 * both bits are set.
	 */
	public static int FLAG_20 = 20;
	public static int FLAG_8 = 0x0008;
	public static int FLAG_128 = 0x0080;
	public static int FLAG_256 = 0x0100;
	
	private String authorText;
	private String tailText;
	private String finalText;
	private String firstText;
	public String text;
	public String extra;
	
	private int lookupIndex;
	private String lookupText;
	private String secondText;
	public boolean isTextMode;
	public CVRange range;

	public CellNote(CVRange range, int flags) {
		this.range = range;
		this.flags = flags;
	}
	
	public void setTwoFlag(boolean v) {
		if (v) {
			flags |= FLAG_20;
		} else {
			flags &= ~FLAG_20;
		}
	}
	
	public boolean hasTwoFlag() {
		return (flags & FLAG_20) == FLAG_20;
	}
	
	public void setFourFlag(boolean v) {
		if (v) {
			flags |= FLAG_1;
		} else {
			flags &= ~FLAG_1;
		}
	}
	
	/**
	 * Tests bit 0x80; in clone this alone decides whether the public text field is copied.
	 */
	public boolean hasFourFlag() {
		return (flags & FLAG_128) == FLAG_128;
	}

	public void setThreeFlag(boolean v) {
		if (v) {
			flags |= FLAG_8;
		} else {
			flags &= ~FLAG_8;
		}
	}
	
	public boolean hasThreeFlag() {
		return (flags & FLAG_8) == FLAG_8;
	}
	
	public void setSingleFlag(boolean v) {
		if (v) {
			flags |= FLAG_2;
		} else {
			flags &= ~FLAG_2;
		}
	}
	
	/**
	 * Tests bit 0x01, which setFourFlag sets. setLookup, setTailText, setFinalText and
	 * setSecondText therefore all make this true, and clone then copies their texts.
	 */
	public boolean hasSingleFlag() {
		return (flags & FLAG_1) == FLAG_1;
	}

	public void setFiveFlag(boolean v) {
		if (v) {
			flags |= FLAG_256;
		} else {
			flags &= ~FLAG_256;
		}
	}
	
	public boolean hasFiveFlag() {
		return (flags & FLAG_256) == FLAG_256;
	}
	
	public void setAuthorText(String text) {
		setThreeFlag(true);
		authorText = text;
	}

	public void setFirstText(String text) {
		setTwoFlag(true);
		firstText = text;
	}
	
	/**
	 * Puts the note in lookup mode (isTextMode false). In this mode clone copies lookupIndex,
	 * lookupText and tailText together.
	 */
	public void setLookup(int index, String text) {
		setFourFlag(true);
		isTextMode = false;
		lookupIndex = index;
		lookupText = text;
	}
	
	public void setTailText(String text) {
		setFourFlag(true);
		isTextMode = false;
		tailText = text;
	}
	
	@Override
	public Object clone() {
		// The copy starts with the same flag bits, so the setters below mostly re-set bits that
		// are already on while storing each text.
		CellNote cn = new CellNote(this.range.copy(), flags);
		if (hasTwoFlag()) cn.setFirstText(firstText);
		if (hasFourFlag()) cn.text = text;
		if (hasThreeFlag()) cn.setAuthorText(authorText);
		// Texts are copied by precedence: finalText when bit 0x100 is set, otherwise secondText in
		// text mode, otherwise the lookup pair plus tailText.
		if (hasSingleFlag()) {
			if (hasFiveFlag()) {
				cn.setFinalText(finalText);
			} else {
				if (isTextMode) {
					cn.setSecondText(secondText);
				} else {
					cn.setLookup(lookupIndex, lookupText);
					cn.setTailText(tailText);
				}
			}
		}
		return cn;
	}
	
	public void setFinalText(String text) {
		setFourFlag(true);
		setFiveFlag(true);
		finalText = text;
	}
	
	public void setSecondText(String text) {
		setFourFlag(true);
		isTextMode = true;
		secondText = text;
	}
	
	@Override
	public boolean equals(Object comp) {
		CellNote cp = (CellNote)comp;
		return range.equals(cp.range);
	}
	
}
