package com.tf.drawing.filter;

/** A property of a drawing record's property table, by its id (OptAttribute holds the rest). */
public class OptProperty {
	public int id;
}
