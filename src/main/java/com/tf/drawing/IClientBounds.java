package com.tf.drawing;

/**
 * Where a shape is placed, in the terms of its container (a rectangle, cells of a sheet, a part of
 * the group's box ...).
 */
public interface IClientBounds extends Cloneable {
	Object clone();
}
