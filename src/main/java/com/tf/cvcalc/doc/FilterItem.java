package com.tf.cvcalc.doc;

/**
 * A value an autofilter compares cells with: its text and its value (a number or text).
 */
public class FilterItem {

	public final String text;
	public final Object value;

	public FilterItem(String text, Object value) {
		this.text = text;
		this.value = value;
	}

	@Override
	public String toString() {
		return text;
	}
}
