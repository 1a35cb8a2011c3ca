package com.tf.drawing.openxml.drawingml.defaultImpl;

import app.drawing.schema.ColorChoice;
import app.drawing.schema.DataChoice;

/**
 * A coordinate or angle of a shape's geometry as a formula argument: a number, or the name of a
 * guide.
 */
public abstract class Formula extends FormulaArgument {

	/** A coordinate; null when it holds neither a number nor a name. */
	public static Formula of(DataChoice coordinate) {
		if (coordinate == null) {
			return null;
		}
		if (coordinate.getName() != null) {
			return new ArgumentReference(coordinate.getName());
		}
		return coordinate.getValue() == null ? null
				: new ArgumentLiteral(coordinate.getValue().getEmuValue().doubleValue());
	}

	/** An angle in 60000ths of a degree; null when it holds neither a number nor a name. */
	public static Formula of(ColorChoice angle) {
		if (angle == null) {
			return null;
		}
		if (angle.getText() != null) {
			return new ArgumentReference(angle.getText());
		}
		return angle.getColor() == null ? null : new ArgumentLiteral(angle.getColor().getValue().doubleValue());
	}
}
