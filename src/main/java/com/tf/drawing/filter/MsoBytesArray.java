package com.tf.drawing.filter;

/**
 * A complex property kept as its bytes, with the id of the property.
 */
public class MsoBytesArray extends MsoIntegerArray {

	private final int propertyId;

	public MsoBytesArray(int propertyId, int[] data) {
		super(data);
		this.propertyId = propertyId;
	}

	public int getPropertyId() {
		return propertyId;
	}
}
