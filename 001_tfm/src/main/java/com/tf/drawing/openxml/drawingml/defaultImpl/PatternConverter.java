package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The codes of the DrawingML preset patterns (pattFill prst), in the order DrawingML lists them.
 */
public final class PatternConverter {

	private static final String[] NAMES = { "pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50", "pct60",
			"pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert", "narHorz",
			"narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag", "dkDnDiag",
			"dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck", "lgCheck",
			"smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick", "solidDmnd",
			"openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave", "trellis", "zigZag" };

	private PatternConverter() {
	}

	/** The code of the pattern, or 0 for an unknown name. */
	public static byte toPatternCode(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return (byte) i;
			}
		}
		return 0;
	}
}
