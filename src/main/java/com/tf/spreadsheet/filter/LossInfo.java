package com.tf.spreadsheet.filter;

/**
 * Something of a document that a reader could not keep.
 */
public class LossInfo {

	public final int code;
	public final String description;

	public LossInfo(int code, String description) {
		this.code = code;
		this.description = description;
	}
}
