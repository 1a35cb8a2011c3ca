package com.tf.drawing;

/**
 * The OuterShadow effect of a shape's effect list.
 */
public class OuterShadowFormat extends ShadowFormat {

	private static final long serialVersionUID = 1L;

	public OuterShadowFormat() {
		this(false);
	}

	public OuterShadowFormat(boolean isConstant) {
		super(isConstant);
	}
}
