package com.tf.drawing;

/**
 * A reference to a formula of the shape by index (a DrawingML guide).
 */
public class TableStyles extends Guide {

	private static final long serialVersionUID = 1L;

	public TableStyles() {
		super(FORMULA, 0);
	}

	public TableStyles(int value) {
		super(FORMULA, value);
	}
}
