/*
 * Pairs a colour with its place along a gradient; both fields stay mutable through the setters.
 */
package com.tf.drawing;

import java.io.Serializable;

/**
 * A colour of a gradient at a position from 0 to 1.
 */
public class GradientStop implements Serializable {

	private static final long serialVersionUID = 1L;

	private MSOColor color;
	/**
	 * Runs from 0 to 1; the constructor and setter accept any value without checking.
	 */
	private double position;

	public GradientStop(MSOColor color, double position) {
		this.color = color;
		this.position = position;
	}

	public MSOColor getColor() {
		return color;
	}

	public void setColor(MSOColor color) {
		this.color = color;
	}

	public double getPosition() {
		return position;
	}

	public void setPosition(double position) {
		this.position = position;
	}
}
