package com.tf.cvcalc.doc;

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
}
