/*
 * Pairs a ColorValue node with a PercentPair range through getters and setters. Each getter
 * returns null until the matching setter has run.
 */
package tfm.model;

import app.drawing.schema.PercentPair;

public class TypedBinding extends ModelBase { 
	private ColorValue node = null;
	private PercentPair range = null;

	public ColorValue getNode() {
		return node;
	}
	
	public void setNode(ColorValue node) {
		this.node = node;
	}
	
	public void setRange(PercentPair range) {
		this.range = range;
	}

	public PercentPair getRange() {
		return range;
	}

}
