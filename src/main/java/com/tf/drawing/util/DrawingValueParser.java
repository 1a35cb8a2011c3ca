package com.tf.drawing.util;

/**
 * Reads the text run values of DrawingML (rPr's u, strike and cap) into the codes that the text
 * attributes keep: the value's place in its list, 0 for none or an unknown value.
 */
public final class DrawingValueParser {

	private static final String[] UNDERLINES = { "none", "words", "sng", "dbl", "heavy", "dotted", "dottedHeavy",
			"dash", "dashHeavy", "dashLong", "dashLongHeavy", "dotDash", "dotDashHeavy", "dotDotDash",
			"dotDotDashHeavy", "wavy", "wavyHeavy", "wavyDbl" };

	private static final String[] STRIKES = { "noStrike", "sngStrike", "dblStrike" };

	private static final String[] CAPS = { "none", "small", "all" };

	private DrawingValueParser() {
	}

	public static int parseUnderline(String value) {
		return indexOf(UNDERLINES, value);
	}

	public static int parseStrike(String value) {
		return indexOf(STRIKES, value);
	}

	public static int parseCap(String value) {
		return indexOf(CAPS, value);
	}

	private static int indexOf(String[] names, String value) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(value)) {
				return i;
			}
		}
		return 0;
	}
}
