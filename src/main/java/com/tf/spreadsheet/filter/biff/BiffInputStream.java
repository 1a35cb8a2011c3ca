package com.tf.spreadsheet.filter.biff;

/**
 * The data of a record as its sub-readers read it: little-endian numbers from the read position on.
 */
public interface BiffInputStream {

	int readByte();

	int readShort();

	int readInt();

	double readDouble();

	void skip(int count);
}
