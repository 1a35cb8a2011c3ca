package com.tf.drawing.filter;

/**
 * One property of a drawing record's property table: its id, whether its data follows the table
 * (complex) and its value (for a complex one, the length of that data).
 */
public class OptAttribute extends OptProperty {
	public int propertyId;
	public boolean blipId;
	public boolean complex;
	public long value;
	public Object complexValue;
}
