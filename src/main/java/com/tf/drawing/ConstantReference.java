package com.tf.drawing;

/**
 * A reference to an adjust value of the shape by index (a DrawingML constant guide).
 */
public class ConstantReference extends Guide {

	private static final long serialVersionUID = 1L;

	public ConstantReference() {
		super(ADJUST, 0);
	}

	public ConstantReference(int value) {
		super(ADJUST, value);
	}
}
