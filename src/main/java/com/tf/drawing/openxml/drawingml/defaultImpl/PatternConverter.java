package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The codes of the DrawingML preset patterns (pattFill prst): the number of the pattern's picture
 * (pattern<code>.bmp, see PatternFillEffect). A preset that a spreadsheet's cell fill also has takes
 * the cell fill's number (2 to 18); the others follow from 19.
 */
public final class PatternConverter {

	private static final String[] NAMES = { "pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50", "pct60",
			"pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert", "narHorz",
			"narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag", "dkDnDiag",
			"dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck", "lgCheck",
			"smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick", "solidDmnd",
			"openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave", "trellis", "zigZag" };

	private static final byte[] CODES = { 18, 17, 19, 4, 20, 21, 2, 22, 23, 3, 24, 25, 26, 27, 11, 12, 5, 6, 28, 29,
			30, 31, 32, 33, 34, 13, 14, 7, 8, 35, 36, 37, 38, 16, 9, 39, 15, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50,
			51, 52, 53, 54, 10, 55 };

	private PatternConverter() {
	}

	/** The code of the pattern, or 0 for an unknown name. */
	public static byte toPatternCode(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return CODES[i];
			}
		}
		return 0;
	}
}
