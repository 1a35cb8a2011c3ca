package com.tf.drawing;

/**
 * A preset geometry named by DrawingML (of a text warp), with its adjust values.
 */
public class PresetGeometry implements java.io.Serializable {

	private String name;
	private java.util.List adjustValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public java.util.List getAdjustValues() {
		return adjustValues;
	}

	public void setAdjustValues(java.util.List adjustValues) {
		this.adjustValues = adjustValues;
	}

	public AdjustValue createAdjustValue() {
		return new AdjustValue();
	}
}
