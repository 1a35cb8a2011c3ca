package com.tf.drawing;

/**
 * A shadow effect of a shape's effect list.
 */
public class ShadowFormat extends BaseShadowFormat {

	private static final long serialVersionUID = 1L;

	public ShadowFormat() {
		this(false);
	}

	public ShadowFormat(boolean isConstant) {
		super(isConstant);
	}
}
