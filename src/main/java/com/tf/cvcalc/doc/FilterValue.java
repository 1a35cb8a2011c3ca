package com.tf.cvcalc.doc;

/**
 * A value a filter compares cells with: the text as written and the text as shown.
 */
public class FilterValue {

	public final String value;
	public final String displayValue;

	public FilterValue(String value, String displayValue) {
		this.value = value;
		this.displayValue = displayValue;
	}

	@Override
	public String toString() {
		return displayValue != null ? displayValue : value;
	}
}
