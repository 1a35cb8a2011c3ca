/*
 * Splits a guide formula on whitespace: the first token picks the operator, and each later token
 * becomes a number or a guide name.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Reads a guide formula such as "val 5400000" or "+- w 0 x1".
 */
public final class FormulaParser {

	private FormulaParser() {
	}

	public static StyleWithProperties parse(String fmla) {
		StringTokenizer tokens = new StringTokenizer(fmla == null ? "" : fmla);
		// Null or blank text gives VAL with no arguments, and an unknown operator name also falls
		// back to VAL.
		PropertyLookupState type = PropertyLookupState.forName(tokens.hasMoreTokens() ? tokens.nextToken() : "val");
		List<FormulaArgument> args = new ArrayList<FormulaArgument>();
		while (tokens.hasMoreTokens()) {
			args.add(FormulaArgument.of(tokens.nextToken()));
		}
		return new StyleWithProperties(type, args);
	}
}
