package com.tf.drawing;

/**
 * A property value that is copied deeply when the format holding it is copied.
 */
public interface DeepCloneable extends Cloneable {
	Object clone();
}
