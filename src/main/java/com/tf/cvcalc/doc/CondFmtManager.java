package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

/**
 * The conditional formats of a sheet, with its rules in the order they were read.
 */
public class CondFmtManager extends CondFmtRuleManager {

	public int getRuleCount() {
		return rules.size();
	}

	public CondFmtRule getRule(int index) {
		return rules.get(index);
	}

	/** Makes room for count regions (the count that a sheet part announces). */
	public void setRegionCount(int count) {
		while (regions.size() < count) {
			regions.add(new CVRegion());
		}
	}

	/** Adds the range to region i, which is made when it is not there yet. */
	public void setRange(int i, CVRange range) {
		setRegionCount(i + 1);
		regions.get(i).add(range);
	}
}
