package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule showing an icon of a set by the value's place among the thresholds.
 */
public class IconSetRule extends CondFmtRule {

	public int iconSetType;
	public boolean iconOnly;
	public boolean reverse;
	private final List<IconSetValue> values = new ArrayList<IconSetValue>();

	public IconSetRule(int regionIndex) {
		super(regionIndex);
	}

	@Override
	public int getType() {
		return 5;
	}

	public void addValue(IconSetValue value) {
		values.add(value);
	}

	public List<IconSetValue> getValues() {
		return values;
	}
}
