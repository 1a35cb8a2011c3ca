package com.tf.drawing;

/**
 * The InnerShadow effect of a shape's effect list.
 */
public class InnerShadowFormat extends ShadowFormat {

	private static final long serialVersionUID = 1L;

	public InnerShadowFormat() {
		this(false);
	}

	public InnerShadowFormat(boolean isConstant) {
		super(isConstant);
	}

	/** The blur radius in EMU. */
	public void setBlurRadius(long emu) {
		setBlur(emu);
	}

	/** The direction in 60000ths of a degree. */
	public void setDirection(int angle) {
		setAngle(angle);
	}
}
