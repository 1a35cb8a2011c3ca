/*
 * Holds a guide formula's operator and argument list; the list is kept as passed, not copied, so
 * the caller's later changes show through getArguments.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Iterator;
import java.util.List;

/**
 * A guide formula (fmla): its operator and arguments.
 */
public class StyleWithProperties {

	private final PropertyLookupState type;
	private final List<FormulaArgument> arguments;

	public StyleWithProperties(PropertyLookupState type, List<FormulaArgument> arguments) {
		this.type = type;
		this.arguments = arguments;
	}

	public PropertyLookupState getType() {
		return type;
	}

	public Iterator getArguments() {
		return arguments.iterator();
	}

	public Iterator iterator() {
		return getArguments();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(type.name().toLowerCase());
		for (FormulaArgument a : arguments) {
			sb.append(' ').append(a instanceof ArgumentLiteral ? String.valueOf((long) ((ArgumentLiteral) a).getValue())
					: ((ArgumentReference) a).getName());
		}
		return sb.toString();
	}
}
