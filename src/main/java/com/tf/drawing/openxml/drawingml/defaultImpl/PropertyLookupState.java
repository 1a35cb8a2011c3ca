package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The operators of DrawingML guide formulas (gd fmla), by the names DrawingML writes.
 */
public enum PropertyLookupState {
	MUL_DIV("*/"), ADD_SUB("+-"), ADD_DIV("+/"), IF_ELSE("?:"), ABS("abs"), ATAN("at2"), COS_ATAN("cat2"),
	COS("cos"), MAX("max"), MIN("min"), MOD("mod"), PIN("pin"), SIN_ATAN("sat2"), SIN("sin"), SQRT("sqrt"),
	TAN("tan"), VAL("val");

	private final String name;

	PropertyLookupState(String name) {
		this.name = name;
	}

	public static PropertyLookupState forName(String name) {
		for (PropertyLookupState s : values()) {
			if (s.name.equals(name)) {
				return s;
			}
		}
		return VAL;
	}
}
