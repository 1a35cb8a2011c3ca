package com.tf.drawing.filter;

import java.awt.Point;

/**
 * A complex property array of points (vertices, wrap polygons, gradient colours): each element
 * two values of half its size ("0xFFF0" means two 2-byte values).
 */
public class MsoPointArray extends MsoIntegerArray {

	public MsoPointArray(int[] data) {
		super(data);
	}

	@Override
	protected Object element(int at, int size) {
		int half = size / 2;
		int x = 0, y = 0;
		for (int b = half - 1; b >= 0; b--) {
			x = x << 8 | (data[at + b] & 0xFF);
			y = y << 8 | (data[at + half + b] & 0xFF);
		}
		if (half == 2) {
			x = (short) x;
			y = (short) y;
		}
		return new Point(x, y);
	}
}
