package com.tf.drawing;

/**
 * Data that the document format keeps with a shape.
 */
public interface IClientData extends Cloneable {
	Object clone();
}
