/*
 * Holds one VML formula as a FormulaOperation whose type is the operator's position in
 * OPERATOR_NAMES; setEquation parses text into that operation, getEquation writes it back from the
 * same table, and evaluate hands the work to the operation.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A formula of a shape's geometry, as VML writes it ("sum #0 0 10800"): an operator and up to
 * three operands. Paths refer to it as "@n".
 */
public class Formula implements FormulaEntry, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The order fixes the operator numbers: "val" is 0, "prod" 2, "tan" 17.
	 */
	public static final String[] OPERATOR_NAMES = { "val", "sum", "prod", "mid", "abs", "min", "max", "if", "mod",
			"atan2", "sin", "cos", "cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan" };

	private FormulaOperation operation;

	public Formula() {
		operation = FormulaOperation.create(0);
	}

	public Formula(FormulaOperation operation) {
		this.operation = operation != null ? operation : FormulaOperation.create(0);
	}

	public Formula(String equation) {
		this();
		setEquation(equation);
	}

	/** Reads an equation such as "prod @0 2 1". */
	public void setEquation(String equation) {
		// Operands may be split by spaces or commas, so "sum #0,0,10800" reads like "sum #0 0
		// 10800".
		StringTokenizer tokens = new StringTokenizer(equation.trim(), " ,");
		String name = tokens.hasMoreTokens() ? tokens.nextToken() : "val";
		// An empty or unknown name leaves op at 0 (val), and matching ignores case; for example
		// "prod @0 2 1" gives op 2 and three operands.
		int op = 0;
		for (int i = 0; i < OPERATOR_NAMES.length; i++) {
			if (OPERATOR_NAMES[i].equalsIgnoreCase(name)) {
				op = i;
			}
		}
		List<Guide> args = new ArrayList<Guide>();
		while (tokens.hasMoreTokens()) {
			args.add(Guide.parse(tokens.nextToken()));
		}
		operation = FormulaOperation.create(op);
		// Every remaining token becomes an operand, however many the operator takes.
		operation.setOperands(args.toArray(new Guide[args.size()]));
	}

	public String getEquation() {
		StringBuilder sb = new StringBuilder(OPERATOR_NAMES[operation.getType()]);
		for (Guide g : operation.getOperands()) {
			// Operands are joined by single spaces, so commas from the input come back as spaces.
			sb.append(' ').append(g);
		}
		return sb.toString();
	}

	public int getOperator() {
		return operation.getType();
	}

	public Guide[] getOperands() {
		return operation.getOperands();
	}

	public FormulaOperation getOperation() {
		return operation;
	}

	@Override
	public Formula getFormula() {
		return this;
	}

	public double evaluate(Shape shape, boolean isX, Rectangle bounds) {
		return operation.evaluate(shape, isX, bounds);
	}

	@Override
	public String toString() {
		return getEquation();
	}
}
