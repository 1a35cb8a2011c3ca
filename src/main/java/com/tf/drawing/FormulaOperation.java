/*
 * Evaluates one formula step: up to three operand guides are evaluated against the shape, then
 * combined according to the integer type. Angles are read and returned in 65536ths of a degree.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * An operator of the VML formulas (see {@link Formula#OPERATOR_NAMES}) with its operands. Angles
 * are in 65536ths of a degree.
 */
public class FormulaOperation implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private Guide[] operands = new Guide[0];

	public static FormulaOperation create(int type) {
		FormulaOperation op = new FormulaOperation();
		op.type = type;
		return op;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Guide[] getOperands() {
		return operands;
	}

	public void setOperands(Guide[] operands) {
		this.operands = operands;
	}

	private double arg(int i, Shape shape, boolean isX, Rectangle bounds) {
		// An index past the array or a null slot gives 0, so an operation with fewer than three
		// operands still evaluates.
		return i < operands.length && operands[i] != null ? operands[i].evaluate(shape, isX, bounds) : 0;
	}

	public double evaluate(Shape shape, boolean isX, Rectangle bounds) {
		// All three operands are evaluated up front, whatever the type, so case 7 evaluates both
		// of its branches.
		double a = arg(0, shape, isX, bounds);
		double b = arg(1, shape, isX, bounds);
		double c = arg(2, shape, isX, bounds);
		switch (type) {
		case 0:
			return a;
		case 1:
			return a + b - c;
		case 2:
			// Division by zero yields 0: a=10, b=3, c=4 gives 7.5, and c=0 gives 0.
			return c == 0 ? 0 : a * b / c;
		case 3:
			return (a + b) / 2;
		case 4:
			return Math.abs(a);
		case 5:
			return Math.min(a, b);
		case 6:
			return Math.max(a, b);
		case 7:
			return a > 0 ? b : c;
		case 8:
			return Math.sqrt(a * a + b * b + c * c);
		case 9:
			// The result is scaled into 65536ths of a degree: a=1, b=1 gives 45 * 65536 = 2949120.
			return Math.toDegrees(Math.atan2(b, a)) * 65536;
		case 10:
			return a * Math.sin(Math.toRadians(b / 65536));
		case 11:
			return a * Math.cos(Math.toRadians(b / 65536));
		case 12:
			return a * Math.cos(Math.atan2(c, b));
		case 13:
			return a * Math.sin(Math.atan2(c, b));
		case 14:
			return Math.sqrt(Math.max(0, a));
		case 15:
			return a + b * 65536 - c * 65536;
		case 16:
			return b == 0 ? 0 : c * Math.sqrt(Math.max(0, 1 - (a / b) * (a / b)));
		case 17:
			return a * Math.tan(Math.toRadians(b / 65536));
		default:
			return 0;
		}
	}
}
