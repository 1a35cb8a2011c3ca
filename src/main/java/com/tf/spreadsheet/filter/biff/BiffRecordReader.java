package com.tf.spreadsheet.filter.biff;

/**
 * A reader of one kind of record (or of part of one) that reads from the loader's current record.
 */
public class BiffRecordReader {

	private final BiffInputStream stream;

	public BiffRecordReader(BiffInputStream stream) {
		this.stream = stream;
	}

	public BiffInputStream getStream() {
		return stream;
	}
}
