package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * An argument of a guide formula: a number or the name of another guide.
 */
public abstract class FormulaArgument {

	/** A number, or else a name. */
	public static FormulaArgument of(String text) {
		try {
			return new ArgumentLiteral(Double.parseDouble(text));
		} catch (RuntimeException e) {
			return new ArgumentReference(text);
		}
	}
}
