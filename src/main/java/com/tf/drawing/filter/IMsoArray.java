package com.tf.drawing.filter;

import java.util.Iterator;

/**
 * An array held in a complex drawing property.
 */
public interface IMsoArray {
	int size();

	Iterator iterator();
}
