package com.tf.drawing;

import java.io.Serializable;

/**
 * A range of values, from a lower to an upper guide (the range of an adjust handle).
 */
public class LnStyleListParser implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Guide lower;
	private final Guide upper;

	public LnStyleListParser(Guide lower, Guide upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public Guide getLower() {
		return lower;
	}

	public Guide getUpper() {
		return upper;
	}

	public Guide getMinimum() {
		return lower;
	}

	public Guide getMaximum() {
		return upper;
	}
}
