package com.tf.drawing;

/**
 * A rule that ties a shape to others in the drawing (a connector's ends, a callout's or arc's
 * rule), as the binary formats record it.
 */
public class AttachedRule implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long ruleId;

	public long getRuleId() {
		return ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}
}
