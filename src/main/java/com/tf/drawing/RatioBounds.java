package com.tf.drawing;

import java.io.Serializable;

/**
 * Four insets given as fractions of a box: the crop of a picture, the focus of a gradient, the
 * place of a child in its group.
 */
public class RatioBounds implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private double left, top, right, bottom;

	public RatioBounds() {
	}

	public RatioBounds(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public double getLeft() {
		return left;
	}

	public double getTop() {
		return top;
	}

	public double getRight() {
		return right;
	}

	public double getBottom() {
		return bottom;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public void setRight(double right) {
		this.right = right;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	@Override
	public Object clone() {
		return new RatioBounds(left, top, right, bottom);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RatioBounds)) {
			return false;
		}
		RatioBounds b = (RatioBounds) obj;
		return left == b.left && top == b.top && right == b.right && bottom == b.bottom;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(left + 3 * top + 7 * right + 11 * bottom).hashCode();
	}
}
