package com.tf.drawing;

/**
 * A named adjust value of a preset geometry.
 */
public class AdjustValue implements java.io.Serializable {

	private String name;
	private int value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
