package com.tf.drawing.filter;

/**
 * The data that the document format keeps with a shape record (its client data and text box).
 */
public class ClientData {

	private final MRecord record;

	public ClientData(MRecord record) {
		this.record = record;
	}

	public MRecord getRecord() {
		return record;
	}
}
