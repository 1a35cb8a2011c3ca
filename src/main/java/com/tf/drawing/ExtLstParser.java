package com.tf.drawing;

/**
 * A change of a shape list: which shape, and whether it was added (0), removed (1) or only
 * reported as new without listeners (2).
 */
public class ExtLstParser {

	public static final int ADDED = 0;
	public static final int REMOVED = 1;
	public static final int REPORTED = 2;

	private final Shape shape;
	private final int type;

	public ExtLstParser(Shape shape, int type) {
		this.shape = shape;
		this.type = type;
	}

	public Shape getShape() {
		return shape;
	}

	public int getType() {
		return type;
	}
}
