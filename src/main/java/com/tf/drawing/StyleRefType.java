package com.tf.drawing;

/**
 * The kinds of reference from a shape's style to its theme's formats.
 */
public enum StyleRefType {
	lnRef, fillRef, effectRef, fontRef, bgRef
}
