package com.tf.drawing;

/** The connector rules of a sheet's drawing, numbered as they are added. */
public class RuleContainer extends ConnectorRuleList {

	private int nextRuleId = 1;

	public int getNextRuleId() {
		return nextRuleId;
	}

	public void incrementRuleId() {
		nextRuleId++;
	}

	public void addRule(ConnectorRule rule) {
		add(rule);
	}
}
