package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.IndexPair;

/**
 * A color of a color scale at a position of the scale (the color as kind and value).
 */
public class ColorScaleColor {

	public final double position;
	public final IndexPair color;

	public ColorScaleColor(double position, IndexPair color) {
		this.position = position;
		this.color = color;
	}
}
