package com.tf.drawing;

import java.io.Serializable;

/**
 * Names one property of a format. type selects the storage (0 object, 1 boolean, 2 int, 3 long,
 * 4 double), index the slot in that storage and mask the bit that marks the slot defined.
 */
public final class PropertyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int OBJECT = 0;
	public static final int BOOLEAN = 1;
	public static final int INT = 2;
	public static final int LONG = 3;
	public static final int DOUBLE = 4;

	public final String name;
	public final int type;
	public final int index;
	public final long mask;

	public PropertyKey(String name, int type, int index) {
		this.name = name;
		this.type = type;
		this.index = index;
		this.mask = 1L << index;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
