package com.tf.spreadsheet.doc;

/**
 * The data of a drawing object of a binary sheet (its OBJ record): kind, options and the
 * sub-records as read.
 */
public class ObjectData {

	/** The name the reader gives to shapes that stand for objects it does not show. */
	private static final String DEFAULT_KEY = "__object__";

	public final short objectType;
	public final short options;
	public final byte[] data;

	public ObjectData(short objectType, short options, byte[] data) {
		this.objectType = objectType;
		this.options = options;
		this.data = data;
	}

	public static String getDefaultKey() {
		return DEFAULT_KEY;
	}
}
