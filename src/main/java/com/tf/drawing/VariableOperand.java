package com.tf.drawing;

import java.awt.Rectangle;
import java.util.Map;

/**
 * A value named in the variables of a path (by its index), set while the path is built.
 */
public class VariableOperand extends Guide {

	private static final long serialVersionUID = 1L;

	public VariableOperand(int index) {
		super(CONSTANT, index);
	}

	@Override
	public double evaluate(Shape shape, boolean isX, Rectangle bounds, Map variables) {
		Object v = variables != null ? variables.get(Integer.valueOf(value)) : null;
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}
}
