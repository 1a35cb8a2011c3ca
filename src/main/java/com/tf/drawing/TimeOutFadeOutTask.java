package com.tf.drawing;

/**
 * The left or top edge of the shape (DrawingML "l", "t").
 */
public class TimeOutFadeOutTask extends Guide {

	private static final long serialVersionUID = 1L;

	public TimeOutFadeOutTask() {
		super(ORIGIN, 0);
	}

	public TimeOutFadeOutTask(int value) {
		super(ORIGIN, value);
	}
}
