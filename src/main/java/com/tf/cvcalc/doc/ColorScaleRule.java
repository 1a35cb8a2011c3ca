/*
 * Keeps a color scale rule's thresholds and colors in two separate lists, in the order added; type
 * 2 marks this kind among the conditional format rules.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule coloring the cells along a scale of two or three colors.
 */
public class ColorScaleRule extends CondFmtRule {

	public boolean clamp;
	public boolean background;
	private final List<ColorScaleValue> values = new ArrayList<ColorScaleValue>();
	private final List<ColorScaleColor> colors = new ArrayList<ColorScaleColor>();

	public ColorScaleRule(int regionIndex) {
		super(regionIndex);
	}

	@Override
	public int getType() {
		return 2;
	}

	public void addValue(ColorScaleValue value) {
		values.add(value);
	}

	public void addColor(ColorScaleColor color) {
		colors.add(color);
	}

	/**
	 * Returns the rule's own list, not a copy, so changes through it change the rule.
	 */
	public List<ColorScaleValue> getValues() {
		return values;
	}

	public List<ColorScaleColor> getColors() {
		return colors;
	}
}
