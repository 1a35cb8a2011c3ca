package com.tf.drawing;

/**
 * A number that stays as it is when the geometry is scaled.
 */
public class FixedValue extends Guide {

	private static final long serialVersionUID = 1L;

	public FixedValue() {
		super(CONSTANT, 0);
	}

	public FixedValue(int value) {
		super(CONSTANT, value);
	}
}
